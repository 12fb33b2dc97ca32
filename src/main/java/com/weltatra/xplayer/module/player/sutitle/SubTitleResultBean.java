/*
 * Holds one subtitle result: language fields, the movie name, the site and a list of SrcBean
 * entries. Each entry carries a download URL, a title and a language.
 */
package com.weltatra.xplayer.module.player.sutitle;

import java.util.List;

public class SubTitleResultBean {

    private String language;
    private String language_vlaue;
    private String movie_name;
    private String site;
    /**
     * Stays null until setSubtitle_list is called, so callers of the getter should check for null.
     */
    private List<SrcBean> subtitle_list;

    public String getLanguage() {
        return language;
    }

    public String getLanguage_vlaue() {
        return language_vlaue;
    }

    public String getMovie_name() {
        return movie_name;
    }

    public String getSite() {
        return site;
    }

    public List<SrcBean> getSubtitle_list() {
        return subtitle_list;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLanguage_vlaue(String language_vlaue) {
        this.language_vlaue = language_vlaue;
    }

    public void setMovie_name(String movie_name) {
        this.movie_name = movie_name;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setSubtitle_list(List<SrcBean> subtitle_list) {
        this.subtitle_list = subtitle_list;
    }

    /**
     * Exposes its three fields publicly with no accessors, so they are read and written directly
     * and default to null.
     */
    public static class SrcBean {

        public String down_url;
        public String subtitle_title;
        public String subtitle_language;
    }
}
