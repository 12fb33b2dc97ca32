/*
 * Holds a parsed media description: its availability, duration, thumbnail, title and the list of
 * formats it offers.
 */
package com.weltatra.xplayer.bean;

import java.util.List;

public class DlpData {

  private String availability;
  private long duration;
  /**
   * Stays null until it is set, so callers must check before iterating.
   */
  private List<DlpFormat> formats;
  private String thumbnail;
  private String title;


  public String getAvailability() {
    return availability;
  }

  public long getDuration() {
    return duration;
  }

  public List<DlpFormat> getFormats() {
    return formats;
  }

  public String getThumbnail() {
    return thumbnail;
  }

  public String getTitle() {
    return title;
  }

  public void setAvailability(String availability) {
    this.availability = availability;
  }

  public void setDuration(long duration) {
    this.duration = duration;
  }

  public void setFormats(List<DlpFormat> formats) {
    this.formats = formats;
  }

  public void setThumbnail(String thumbnail) {
    this.thumbnail = thumbnail;
  }

  public void setTitle(String title) {
    this.title = title;
  }
}
