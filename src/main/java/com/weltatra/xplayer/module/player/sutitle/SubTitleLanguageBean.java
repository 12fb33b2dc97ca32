/*
 * Holds one subtitle language entry: a language string, a list of LanguageBean details and a
 * public select flag. LanguageAdapter sets the flag to 1 on the tapped entry and to 0 on all the
 * others, and it reads the flag both to draw the row and to find the current selection.
 */
package com.weltatra.xplayer.module.player.sutitle;

import java.util.List;

public class SubTitleLanguageBean {

    private List<LanguageBean> data;
    private String language;

    /**
     * 0 means unselected; the adapter treats only the value 1 as selected.
     */
    public int select=0;

    public List<LanguageBean> getData() {
        return data;
    }

    public String getLanguage() {
        return language;
    }

    public void setData(List<LanguageBean> data) {
        this.data = data;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * Per-movie subtitle details with only getters and setters and no logic of their own.
     */
    public static class LanguageBean {

        private String value;
        private String spare_value;
        private String movie_name;
        /**
         * movie_hash and movie_path start as empty strings, so their getters return "" rather than
         * null unless a setter stores null; the other fields stay null until they are set.
         */
        private String movie_hash="";
        private String movie_path="";
        private String site;

        public String getMovie_hash() {
            return movie_hash;
        }

        public String getMovie_name() {
            return movie_name;
        }

        public String getMovie_path() {
            return movie_path;
        }

        public String getSite() {
            return site;
        }

        public String getSpare_value() {
            return spare_value;
        }

        public String getValue() {
            return value;
        }

        public void setMovie_hash(String movie_hash) {
            this.movie_hash = movie_hash;
        }

        public void setMovie_name(String movie_name) {
            this.movie_name = movie_name;
        }

        public void setMovie_path(String movie_path) {
            this.movie_path = movie_path;
        }

        public void setSite(String site) {
            this.site = site;
        }

        public void setSpare_value(String spare_value) {
            this.spare_value = spare_value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
