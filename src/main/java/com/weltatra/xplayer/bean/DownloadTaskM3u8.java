/*
 * Extends the persisted download task with a VideoTaskItem and reports that item's live percentage
 * and speed in place of the base fields.
 */
package com.weltatra.xplayer.bean;

import sg.jeffmony.downloader.model.VideoTaskItem;

public class DownloadTaskM3u8 extends DownLoadTask {
  /**
   * Must be set before getProgressSize or getSpeed is called, or they throw a
   * NullPointerException.
   */
  private VideoTaskItem videoTaskItem;

  @Override
  public float getProgressSize() {
    return videoTaskItem.getPercent();
  }

  @Override
  public long getSpeed() {
    // Casting to long drops the fractional part of the speed.
    return (long) videoTaskItem.getSpeed();
  }

  public VideoTaskItem getVideoTaskItem() {
    return videoTaskItem;
  }

  public void setVideoTaskItem(VideoTaskItem videoTaskItem) {
    this.videoTaskItem = videoTaskItem;
  }
}
