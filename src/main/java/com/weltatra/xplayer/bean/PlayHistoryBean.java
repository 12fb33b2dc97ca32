/*
 * A plain holder pairing a video id with a playback position and play time under its own id. It is
 * not a LitePal model, so it is not saved by itself.
 */
package com.weltatra.xplayer.bean;

public class PlayHistoryBean {

    private long id;
    private long videoId;
    private long position;
    private long playTime;

    public long getId() {
        return id;
    }

    public long getPlayTime() {
        return playTime;
    }

    public long getPosition() {
        return position;
    }

    public long getVideoId() {
        return videoId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }
}
