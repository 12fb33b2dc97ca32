/*
 * Describes one video entry parsed from download data. url and videoUrl back each other up: each
 * getter copies the other field in when its own is empty, and caches the copy. getSortNum derives
 * a numeric quality rank from the quality text.
 */
package com.weltatra.xplayer.bean;

import android.text.TextUtils;

public class DownloadJsonVideo {


  private String iframe;
  private long duration;
  private String fromName;
  private String imageCover;
  private String quality;
  private String rank;
  private String videoName;
  private long videoSize;
  private String videoUrl;
  /**
   * Overwritten on every getSortNum call, so a value from setSortNum lasts only until the next
   * read.
   */
  private int sortNum; // 处理品质排序
  private String url;

  public long getDuration() {
    return duration;
  }

  public String getFromName() {
    return fromName;
  }

  public String getIframe() {
    return iframe;
  }

  public String getImageCover() {
    return imageCover;
  }

  public String getQuality() {
    return quality;
  }

  public String getRank() {
    return rank;
  }

  public int getSortNum() {
    // Returns 0 for a null or empty quality.
    if (TextUtils.isEmpty(quality)) {
      return 0;
    }
    String temp = quality.toLowerCase();
    // Cuts the text at the first "p". For example, "720P" becomes "720p", then "720", which parses
    // to 720, and "1080p60" gives 1080.
    if (temp.contains("p")) {
      temp = temp.substring(0, temp.indexOf("p"));
    }
    try {
      sortNum = Integer.parseInt(temp);
    } catch (Exception e) {
      // Any text that is not a number gives 0; for example "HD", or "p", which becomes "".
      sortNum = 0;
    }
    return sortNum;
  }

  public String getUrl() {
    // Copies videoUrl into url when url is empty, so later reads return the copied value.
    if (TextUtils.isEmpty(url) && !TextUtils.isEmpty(videoUrl)) {
      url = videoUrl;
    }
    return url;
  }

  public String getVideoName() {
    return videoName;
  }

  public long getVideoSize() {
    return videoSize;
  }

  public String getVideoUrl() {
    // Same fallback in the other direction. After either getter fills one field, both fields hold
    // the same value.
    if (TextUtils.isEmpty(videoUrl) && !TextUtils.isEmpty(url)) {
      videoUrl = url;
    }
    return videoUrl;
  }

  public void setDuration(long duration) {
    this.duration = duration;
  }

  public void setFromName(String fromName) {
    this.fromName = fromName;
  }

  public void setIframe(String iframe) {
    this.iframe = iframe;
  }

  public void setImageCover(String imageCover) {
    this.imageCover = imageCover;
  }

  public void setQuality(String quality) {
    this.quality = quality;
  }

  public void setRank(String rank) {
    this.rank = rank;
  }

  public void setSortNum(int sortNum) {
    this.sortNum = sortNum;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public void setVideoName(String videoName) {
    this.videoName = videoName;
  }

  public void setVideoSize(long videoSize) {
    this.videoSize = videoSize;
  }

  public void setVideoUrl(String videoUrl) {
    this.videoUrl = videoUrl;
  }
}
