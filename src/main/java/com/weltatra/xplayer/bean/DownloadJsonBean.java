/*
 * Wraps a list of DownloadJsonVideo entries under the key video.
 */
package com.weltatra.xplayer.bean;

import java.util.List;

public class DownloadJsonBean {

  private List<DownloadJsonVideo> video;

  public List<DownloadJsonVideo> getVideo() {
    return video;
  }

  public void setVideo(List<DownloadJsonVideo> video) {
    this.video = video;
  }
}
