/*
 * Stores a named, typed folder as a LitePal model that owns a list of VideoBean rows. It also
 * derives the file count and the total byte size from that list.
 */
package com.weltatra.xplayer.bean;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.LitePalSupport;

public class FolderBean extends LitePalSupport {

    private long id;
    private String name;
    private int type;

    /**
     * Starts empty, but setVideoBeanList can replace it with null, so both derived getters guard
     * against null.
     */
    private List<VideoBean> videoBeanList = new ArrayList<>();

    /**
     * Returns 0 for a null or empty list, otherwise the list size.
     */
    public int getFileCount() {
        if (videoBeanList == null || videoBeanList.isEmpty()) {
            return 0;
        }

        return videoBeanList.size();
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Adds up getSize over every video. For example, sizes 100, 250 and 650 give 1000. A null or
     * empty list gives 0.
     */
    public long getTotalSize() {
        if (videoBeanList == null || videoBeanList.isEmpty()) {
            return 0;
        }

        long totalSize = 0;
        for (VideoBean videoBean : videoBeanList) {
            totalSize += videoBean.getSize();
        }

        return totalSize;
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

    /**
     * Stores the caller's list reference itself, so later changes the caller makes to that list
     * show up here.
     */
    public void setVideoBeanList(List<VideoBean> videoBeanList) {
        this.videoBeanList = videoBeanList;
    }

}
