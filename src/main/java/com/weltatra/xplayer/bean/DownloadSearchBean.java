package com.weltatra.xplayer.bean;

import org.litepal.crud.LitePalSupport;

/**
 * One keyword of the download search history, stored through LitePal.
 */
public class DownloadSearchBean extends LitePalSupport {

    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
