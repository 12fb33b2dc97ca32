package com.weltatra.xplayer.bean;

import org.litepal.crud.LitePalSupport;

/**
 * A played network stream address, stored through LitePal. update is the time it was last played,
 * in millis, by which the history is listed newest first.
 */
public class NetworkStreamBean extends LitePalSupport {

    private long id;
    private String url;
    private long update;

    public long getId() {
        return id;
    }

    public long getUpdate() {
        return update;
    }

    public String getUrl() {
        return url;
    }

    public void setUpdate(long update) {
        this.update = update;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
