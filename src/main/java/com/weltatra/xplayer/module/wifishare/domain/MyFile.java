/*
 * Carries one listed entry as private fields, each with a plain getter and setter and no checks or
 * logic, so whatever the share code sets is exactly what gets written out.
 */
package com.weltatra.xplayer.module.wifishare.domain;

/**
 * Des: Wi-Fi 分享页面读取的文件/文件夹条目（序列化为 JSON）
 * type: 0 视频文件，1 文件夹
 */
public class MyFile {

    /**
     * Only 0 and 1 have a meaning in the class comment; the setter takes any int unchecked.
     */
    private int type;

    private long id;

    private String path;

    private String name;

    /**
     * A long, so values past 2147483647 fit without the overflow an int would have; totalSize is a
     * long for the same reason.
     */
    private long size;

    private int width;

    private int height;

    private String img;

    private long totalSize;

    private int fileCount;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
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

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public int getFileCount() {
        return fileCount;
    }

    public void setFileCount(int fileCount) {
        this.fileCount = fileCount;
    }
}
