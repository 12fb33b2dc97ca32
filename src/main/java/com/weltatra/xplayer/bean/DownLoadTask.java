/*
 * Stores a download record persisted through LitePal, along with transient progress data for
 * display. Columns marked with ignore are not saved, so a task loaded from the database has those
 * fields at their defaults. getProgressSize and getSpeed read plain fields here, and subclasses
 * can override them to report live values.
 */
package com.weltatra.xplayer.bean;

import android.text.TextUtils;

import java.io.Serializable;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class DownLoadTask extends LitePalSupport implements Serializable {


  /**
   * The id field, which LitePal uses as the table's primary key.
   */
  private long id;
  private int state; // 状态
  private String name; // 名称
  /**
   * String fields start empty so that getters return "" on new objects; url, urlHeader, urlAudio,
   * name and tag start as null.
   */
  private String suffix = ""; // 后缀
  private String thumbnail = ""; // 视频图
  private String quality = ""; // 视频清晰度标记
  private long fileSize = 0; // 文件大小
  private long duration = 0; // 时长
  private String filepath = ""; // 文件目录
  private String url;  // 视频地址
  private String urlHeader; // Header包含的其它信息
  /**
   * An integer flag that starts at 0.
   */
  private int mixVideo = 0; // 是否是分离的
  private String vurl = ""; // 视频URL
  private String aurl = ""; // 音频URL
  private String vname = ""; // 视频名称
  private String aname = ""; // 音频名称
  private String urlAudio; // 音频地址
  private String downLoadType = ""; // 下载的类型
  private long downLoadTime; // 下载的时间
  private String cachepath = ""; // 缓存目录
  private int videoHeight; // 视频的高
  private int videoWidth; // 视频的宽
  private String tag;

  /**
   * This field and the three below it are not stored, so they reset after reloading from the
   * database.
   */
  @Column(ignore = true)
  private String kbs = ""; // 下载的速率
  @Column(ignore = true)
  private String kbsVip = "";  // 对应VIP的下载速率
  @Column(ignore = true)
  private float progressSize = 0;  // 下载进度
  @Column(ignore = true)
  private boolean isLeft = false;

  public String getAname() {
    return aname;
  }

  public String getAurl() {
    return aurl;
  }

  public String getCachepath() {
    return cachepath;
  }

  public long getDownLoadTime() {
    return downLoadTime;
  }

  public String getDownLoadType() {
    return downLoadType;
  }

  public long getDuration() {
    return duration;
  }

  public String getFile() {
    // Joins the two strings with no separator, so filepath must end in one. For example, "/a/b/" +
    // "v.mp4" gives "/a/b/v.mp4", but "/a/b" gives "/a/bv.mp4".
    return filepath + name;
  }

  public long getFileSize() {
    return fileSize;
  }

  public String getFilepath() {
    return filepath;
  }

  public long getId() {
    return id;
  }

  public String getKbs() {
    // A null or empty rate reads as "0 B/s".
    if (TextUtils.isEmpty(kbs)) {
      return "0 B/s";
    }
    return kbs;
  }

  public String getKbsVip() {
    return kbsVip;
  }

  public int getMixVideo() {
    return mixVideo;
  }

  public String getName() {
    return name;
  }


  /**
   * Returns the stored field here; DownloadTaskM3u8 returns the live percentage instead.
   */
  public float getProgressSize() {
    return progressSize;
  }

  /**
   * 下载速度，默认为 0，子类可重写
   */
  public long getSpeed() {
    // Always returns 0 here, because no speed field is stored.
    return 0;
  }

  public String getQuality() {
    return quality;
  }

  public int getState() {
    return state;
  }

  public String getSuffix() {
    return suffix;
  }

  public String getTag() {
    return tag;
  }

  public String getThumbnail() {
    return thumbnail;
  }

  public String getUrl() {
    return url;
  }

  public String getUrlAudio() {
    return urlAudio;
  }

  public String getUrlHeader() {
    return urlHeader;
  }

  public int getVideoHeight() {
    return videoHeight;
  }

  public int getVideoWidth() {
    return videoWidth;
  }

  public String getVname() {
    return vname;
  }

  public String getVurl() {
    return vurl;
  }

  public boolean isLeft() {
    return isLeft;
  }

  public void setAname(String aname) {
    this.aname = aname;
  }

  public void setAurl(String aurl) {
    this.aurl = aurl;
  }

  public void setCachepath(String cachepath) {
    this.cachepath = cachepath;
  }

  public void setDownLoadTime(long downLoadTime) {
    this.downLoadTime = downLoadTime;
  }

  public void setDownLoadType(String downLoadType) {
    this.downLoadType = downLoadType;
  }

  public void setDuration(long duration) {
    this.duration = duration;
  }

  public void setFileSize(long fileSize) {
    this.fileSize = fileSize;
  }

  public void setFilepath(String filepath) {
    this.filepath = filepath;
  }

  public void setId(long id) {
    this.id = id;
  }

  public void setKbs(String kbs) {
    this.kbs = kbs;
  }

  public void setKbsVip(String kbsVip) {
    this.kbsVip = kbsVip;
  }

  /**
   * Sets the transient flag behind isLeft; the flag is not persisted.
   */
  public void setLeft(boolean left) {
    isLeft = left;
  }

  public void setMixVideo(int mixVideo) {
    this.mixVideo = mixVideo;
  }

  public void setName(String name) {
    this.name = name;
  }



  public void setProgressSize(float progressSize) {
    this.progressSize = progressSize;
  }

  public void setQuality(String quality) {
    this.quality = quality;
  }

  public void setState(int state) {
    this.state = state;
  }

  public void setSuffix(String suffix) {
    this.suffix = suffix;
  }

  public void setTag(String tag) {
    this.tag = tag;
  }

  public void setThumbnail(String thumbnail) {
    this.thumbnail = thumbnail;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public void setUrlAudio(String urlAudio) {
    this.urlAudio = urlAudio;
  }

  public void setUrlHeader(String urlHeader) {
    this.urlHeader = urlHeader;
  }

  public void setVideoHeight(int videoHeight) {
    this.videoHeight = videoHeight;
  }

  public void setVideoWidth(int videoWidth) {
    this.videoWidth = videoWidth;
  }

  public void setVname(String vname) {
    this.vname = vname;
  }

  public void setVurl(String vurl) {
    this.vurl = vurl;
  }
}
