package com.weltatra.xplayer.bean;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.LitePalSupport;

/**
 * A user playlist, stored through LitePal like FolderBean. Unlike a folder, a video can be in any
 * number of playlists: videoBeanList and VideoBean.playlistBeanList are the two sides of one
 * many-to-many association. Type 1 marks the built-in "recent add" playlist.
 */
public class PlaylistBean extends LitePalSupport {

    private long id;
    private String name;
    private int type;

    /**
     * Starts empty; filled from the database only by an eager find. Saving writes this list as the
     * playlist's videos.
     */
    private List<VideoBean> videoBeanList = new ArrayList<>();

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public List<VideoBean> getVideoBeanList() {
        return videoBeanList;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVideoBeanList(List<VideoBean> videoBeanList) {
        this.videoBeanList = videoBeanList;
    }

}
