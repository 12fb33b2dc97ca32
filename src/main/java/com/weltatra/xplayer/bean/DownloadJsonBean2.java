package com.weltatra.xplayer.bean;

/**
 * Second JSON shape a page can hand over for download: a single video link under "video" instead
 * of a list. getVideo returns null when the field is absent.
 */
public class DownloadJsonBean2 {

  private String video;

  public String getVideo() {
    return video;
  }

  public void setVideo(String video) {
    this.video = video;
  }
}
