/*
 * Holds one media item: its name, privacy label, duration, thumbnail, page URL, and separate lists
 * of video and audio streams. The stream getters never return null. isYoutube classifies the item
 * by its URL.
 */
package com.weltatra.xplayer.bean;

import java.util.ArrayList;
import java.util.List;

public class NewPipeData {

    private String name;
    private String privacy;
    private long duration;
    private String thumbnailUrl;
    private String url;
    private List<NewPipeStream> videoStreams;
    private List<NewPipeStream> audioStreams;

    /**
     * A missing list is replaced by a stored empty list, so callers can iterate or add to it
     * directly.
     */
    public List<NewPipeStream> getAudioStreams() {
        if (audioStreams == null) {
            audioStreams = new ArrayList<>();
        }
        return audioStreams;
    }

    public long getDuration() {
        return duration;
    }

    public String getName() {
        return name;
    }

    public String getPrivacy() {
        return privacy;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Works the same way as getAudioStreams. Items a caller adds to the returned list stay in this
     * object.
     */
    public List<NewPipeStream> getVideoStreams() {
        if (videoStreams == null) {
            videoStreams = new ArrayList<>();
        }
        return videoStreams;
    }

    public boolean isYoutube() {
        if (this.url != null && this.url.contains("youtube.com")) {
            return true;
        }
        return false;
    }

    /**
     * Storing null here is undone lazily by getAudioStreams.
     */
    public void setAudioStreams(List<NewPipeStream> audioStreams) {
        this.audioStreams = audioStreams;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVideoStreams(List<NewPipeStream> videoStreams) {
        this.videoStreams = videoStreams;
    }
}
