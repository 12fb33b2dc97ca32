package com.weltatra.xplayer.bean;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * A file or folder listed from a cloud drive, with its download state.
 * fileType is 0 for a folder, 1 for a video file; other files get -1 from getFileType(String)
 * and are left out of the lists.
 */
public class CloudFileBean {

    private static final int TYPE_UNSUPPORTED = -1;
    private static final int TYPE_VIDEO = 1;

    private static final Set<String> VIDEO_EXTENSIONS = new HashSet<>(Arrays.asList(
            "3g2", "3gp", "3gpp", "asf", "avi", "divx", "f4v", "flv", "m2ts", "m2v", "m4v", "mkv",
            "mov", "mp4", "mpe", "mpeg", "mpg", "mts", "ogm", "ogv", "rm", "rmvb", "ts", "vob",
            "webm", "wmv"));

    private String id;
    private String name;
    private long size;
    private long duration;
    private int fileType;
    private String img;
    private int downProgress;
    private boolean downloading;

    /** Name of the cloud service, e.g. "Google Drive", "Dropbox", "Box Drive". */
    private String type;
    /** Id of the parent folder. */
    private String parent;
    /** What the service lists a folder by: a path for Dropbox, an item id for Drive and Box. */
    private String pathDisplay;
    /** Dropbox revision of the file. */
    private String rev;

    /**
     * Type of a file from the extension of its name: 1 for a video, -1 for anything else.
     */
    public static int getFileType(String name) {
        if (name == null) {
            return TYPE_UNSUPPORTED;
        }
        int dot = name.lastIndexOf('.');
        if (dot < 0 || dot == name.length() - 1) {
            return TYPE_UNSUPPORTED;
        }
        String extension = name.substring(dot + 1).toLowerCase(Locale.ROOT);
        return VIDEO_EXTENSIONS.contains(extension) ? TYPE_VIDEO : TYPE_UNSUPPORTED;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /**
     * Duration in milliseconds; 0 when unknown.
     */
    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    /**
     * Download progress in percent, 0 to 100.
     */
    public int getDownProgress() {
        return downProgress;
    }

    public void setDownProgress(int downProgress) {
        this.downProgress = downProgress;
    }

    public boolean isDownloading() {
        return downloading;
    }

    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getParent() {
        return parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public String getPathDisplay() {
        return pathDisplay;
    }

    public void setPathDisplay(String pathDisplay) {
        this.pathDisplay = pathDisplay;
    }

    public String getRev() {
        return rev;
    }

    public void setRev(String rev) {
        this.rev = rev;
    }
}
