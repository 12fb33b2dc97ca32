/*
 * Holds a parsed list of video entries plus version and type numbers. dealData removes entries
 * whose video URL is not an http(s) address or is a blob or live-dash URL, and getVideo never
 * returns null.
 */
package com.weltatra.xplayer.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class DownloadJsonData {
  private int version;
  private int videoType;
  private List<DownloadJsonVideo> video;

  private boolean isOk(String item) {

    if (item == null || (!item.startsWith("http") && !item.startsWith("https"))) {
      return false;
    }

    return !(item.startsWith("[blob:")
            || item.contains("/live-dash/")
            || item.startsWith("blob"));
  }


  /**
   * Filters the existing list in place, so holders of the same list reference see only the kept
   * items. An item whose video URL is null is dropped.
   */
  public void dealData() {
    if (video != null) {
      List<DownloadJsonVideo> list = new ArrayList<>();
      for (DownloadJsonVideo item : video) {
        // getVideoUrl falls back to url, so an entry that has only url is still checked.
        if (isOk(item.getVideoUrl())) {
          list.add(item);
        }
      }
      // Refills the same list object rather than replacing it.
      video.clear();
      video.addAll(list);
      list.clear();
    }
  }

  /**
   * Returns the first entry with a non-empty iframe, or null if there is none. Going through
   * getVideo avoids a null list.
   */
  public DownloadJsonVideo getIFrameVideo() {
    for (DownloadJsonVideo item : getVideo()) {
      if (!TextUtils.isEmpty(item.getIframe())) {
        return item;
      }
    }
    return null;
  }

  public int getVersion() {
    return version;
  }

  /**
   * Creates and stores an empty list when none is set, so later calls return that same list.
   */
  public List<DownloadJsonVideo> getVideo() {
    if (video == null) {
      video = new ArrayList<>();
    }
    return video;
  }

  public int getVideoType() {
    return videoType;
  }

  /**
   * Returns false for an empty list and, through getVideo, for an unset one.
   */
  public boolean isHaveData() {
    return getVideo().size() > 0;
  }

  public void setVersion(int version) {
    this.version = version;
  }

  public void setVideo(List<DownloadJsonVideo> video) {
    this.video = video;
  }

  public void setVideoType(int videoType) {
    this.videoType = videoType;
  }
}
