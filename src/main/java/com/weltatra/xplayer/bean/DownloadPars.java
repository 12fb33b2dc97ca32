/*
 * Stores an item's download parameters and its list membership through LitePal. The name setters
 * trim whitespace, and the selection flag is not saved.
 */
package com.weltatra.xplayer.bean;

import java.io.Serializable;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class DownloadPars extends LitePalSupport implements Serializable {

  /**
   * The id field that LitePal uses as the primary key; it is an int here, while DownLoadTask uses
   * a long.
   */
  private int id;
  private int type;
  private String taskId; // 任务ID
  private int audioType;
  private int state;
  private String thumbnail;
  private String url;
  private String name;
  /**
   * Stored as an int here, whereas DownLoadTask keeps quality as a string.
   */
  private int quality;
  private long duration;
  private long addTime;

  private String listId;
  private String listName;
  private String listThumbnail;

  /**
   * Kept only in memory, so reloaded rows are unselected.
   */
  @Column(ignore = true)
  private boolean selected;

  public long getAddTime() {
    return addTime;
  }

  public int getAudioType() {
    return audioType;
  }

  public long getDuration() {
    return duration;
  }

  public int getId() {
    return id;
  }

  public String getListId() {
    return listId;
  }

  public String getListName() {
    return listName;
  }

  public String getListThumbnail() {
    return listThumbnail;
  }

  public String getName() {
    return name;
  }

  public int getQuality() {
    return quality;
  }

  public int getState() {
    return state;
  }

  public String getTaskId() {
    return taskId;
  }

  public String getThumbnail() {
    return thumbnail;
  }

  public int getType() {
    return type;
  }

  public String getUrl() {
    return url;
  }

  public boolean isSelected() {
    return selected;
  }

  public void setAddTime(long addTime) {
    this.addTime = addTime;
  }

  public void setAudioType(int audioType) {
    this.audioType = audioType;
  }

  public void setDuration(long duration) {
    this.duration = duration;
  }

  public void setId(int id) {
    this.id = id;
  }

  public void setListId(String listId) {
    this.listId = listId;
  }

  public void setListName(String listName) {
    // Trims surrounding whitespace, and stores null unchanged.
    this.listName = listName != null ? listName.trim() : listName;
  }

  public void setListThumbnail(String listThumbnail) {
    this.listThumbnail = listThumbnail;
  }

  public void setName(String name) {
    // For example, " clip " is stored as "clip", and null stays null.
    this.name = name != null ? name.trim() : name;
  }

  public void setQuality(int quality) {
    this.quality = quality;
  }

  public void setSelected(boolean selected) {
    this.selected = selected;
  }

  public void setState(int state) {
    this.state = state;
  }

  public void setTaskId(String taskId) {
    this.taskId = taskId;
  }

  public void setThumbnail(String thumbnail) {
    this.thumbnail = thumbnail;
  }

  public void setType(int type) {
    this.type = type;
  }

  public void setUrl(String url) {
    this.url = url;
  }
}
