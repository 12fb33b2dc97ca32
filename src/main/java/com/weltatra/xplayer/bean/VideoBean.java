/*
 * A LitePal model for one video: its location fields, media metadata, playback position and time,
 * favourite flag and time added. Each video belongs to one folder and is linked to a list of
 * playlists. Three public flags are marked with ignore so they are never saved, which means they
 * reset to their defaults whenever a row is loaded. The class also derives a shortened display
 * path and a pixel class, and can look up a stored row by its exact path.
 */
package com.weltatra.xplayer.bean;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;
import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class VideoBean extends LitePalSupport {

    private long id;

    private String url;       // 网址
    private String source;    // 来源
    private String webIcon;   // 图标
    private String uri;
    private String fileName;  // 文件名
    private String previewImagePath;
    private String path;      // 路径
    private int width;        // 宽
    private int height;       // 高
    private long date;        // 日期
    private String format;    // 格式
    private long duration;    // 播放时长
    private long size;        // 文件大小
    private long position;    // 播放位置
    private long playTime;    // 播放时间
    private int subscribe;    // 是否收藏
    private long addTime;     // 加入时间

    // 关联关系专用
    private FolderBean folderBean;

    /**
     * Starts empty. Like FolderBean's list, setPlaylistBeanList can replace it with null.
     */
    private List<PlaylistBean> playlistBeanList = new ArrayList<>(); //播放列表

    // 网络视频
    @Column(ignore = true)
    public boolean isOnline = false;

    /**
     * Not saved, so selection state is lost on reload. It also does not appear in toString.
     */
    @Column(ignore = true)
    public boolean isSelect = false;

    /**
     * Not saved and has no initialiser, so it starts false.
     */
    @Column(ignore = true)
    public boolean isLeft;

    public long getAddTime() {
        return addTime;
    }

    public long getDate() {
        return date;
    }

    public long getDuration() {
        return duration;
    }

    public String getFileName() {
        return fileName;
    }

    public FolderBean getFolderBean() {
        return folderBean;
    }

    public String getFormat() {
        return format;
    }

    public int getHeight() {
        return height;
    }

    public long getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public long getPlayTime() {
        return playTime;
    }

    public List<PlaylistBean> getPlaylistBeanList() {
        return playlistBeanList;
    }

    public long getPosition() {
        return position;
    }

    public String getPreviewImagePath() {
        return previewImagePath;
    }

    /**
     * The search is case-insensitive. Text before the match is dropped, and the original case is
     * kept for the rest.
     */
    public String getShowPath() {
        // 从 /download/ 开始显示路径
        if (path != null && path.toLowerCase().contains("/download/")) {
            int firstIndex = path.toLowerCase().indexOf("/download/");
            // Example: "/storage/emulated/0/Download/a.mp4" becomes "/Download/a.mp4". A path
            // ending in "/Download" with no trailing slash is returned whole.
            return path.substring(firstIndex);
        }
        return path;
    }

    public long getSize() {
        return size;
    }

    public static VideoBean findByPath(String path) {
        // A null path returns null without querying the database.
        if (path == null) {
            return null;
        }
        // Only an exact, case-sensitive path match counts. findFirst returns null when no row
        // matches, and only the first row is returned when several rows share the path.
        return LitePal.where("path = ?", path)
                .findFirst(VideoBean.class);
    }

    public String getSource() {
        return source;
    }

    public int getSubscribe() {
        return subscribe;
    }

    public String getUri() {
        return uri;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Gives 0 when either dimension is unknown, rather than a misleading value.
     */
    public int getVideoPixel() {
        if (width == 0 || height == 0) {
            return 0;
        }
        // Takes the smaller side, so a video's orientation does not change the result. Both
        // 1920x1080 and 1080x1920 give 1080.
        return width < height ? width : height;
    }

    public String getWebIcon() {
        return webIcon;
    }

    public int getWidth() {
        return width;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFolderBean(FolderBean folderBean) {
        this.folderBean = folderBean;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }

    public void setPlaylistBeanList(List<PlaylistBean> playlistBeanList) {
        this.playlistBeanList = playlistBeanList;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public void setPreviewImagePath(String previewImagePath) {
        this.previewImagePath = previewImagePath;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSubscribe(int subscribe) {
        this.subscribe = subscribe;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWebIcon(String webIcon) {
        this.webIcon = webIcon;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public String toString() {
        // Includes isOnline and the related folder and playlist list, but not isSelect or isLeft.
        return "VideoBean{" +
                "id=" + id +
                ", url='" + url + '\'' +
                ", source='" + source + '\'' +
                ", webIcon='" + webIcon + '\'' +
                ", uri='" + uri + '\'' +
                ", fileName='" + fileName + '\'' +
                ", previewImagePath='" + previewImagePath + '\'' +
                ", path='" + path + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", date=" + date +
                ", format='" + format + '\'' +
                ", duration=" + duration +
                ", size=" + size +
                ", position=" + position +
                ", playTime=" + playTime +
                ", subscribe=" + subscribe +
                ", addTime=" + addTime +
                ", folderBean=" + folderBean +
                ", playlistBeanList=" + playlistBeanList +
                ", isOnline=" + isOnline +
                '}';
    }
}
