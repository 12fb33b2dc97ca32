package com.weltatra.xplayer.bean;

/**
 * A file or folder listed from a file server (FTP, SFTP, SMB, NFS); id is its path on the server.
 * fileType is 0 for a folder, 1 for a video file; other files get -1 from getFileType(String)
 * and are left out of the lists.
 */
public class FileServerFileBean {

    private String id;
    private String name;
    private long size;
    private long duration;
    private int fileType;
    private String img;
    private int downProgress;
    private boolean downloading;

    /**
     * Type of a file from the extension of its name: 1 for a video, -1 for anything else.
     */
    public static int getFileType(String name) {
        return CloudFileBean.getFileType(name);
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
}
