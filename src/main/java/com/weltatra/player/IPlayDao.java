/*
 * Playback contract implemented by PlayControl over a LibVLC MediaPlayer: loading a path or URL,
 * play and pause control, seeking, rate, scale, audio and subtitle tracks, extra sources, and
 * attaching a video layout. Getters return fallbacks when no player exists.
 */
package com.weltatra.player;

import android.view.TextureView;

import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.util.VLCVideoLayout;

public interface IPlayDao {

    void togglePlayPause();

    float getRate();

    int getPlayState();

    int[] getVideoSize();

    MediaPlayer.ScaleType getVideoScale();

    boolean setSpuDelay(long l);

    long getDuration();

    long getPosition();

    boolean isNetworkUrl(String url);

    long getSpuDelay();

    boolean isPlaying();

    void play(String videoPath);

    TextureView getVideoView();

    MediaPlayer.TrackDescription[] getAudioTracks();

    MediaPlayer.TrackDescription[] getSpuTracks();

    boolean addSlave(int type, String location, boolean select);

    boolean setAudioTrack(int index);

    boolean setSpuTrack(int index);

    void setRate(float rate);

    void setVideoScale(MediaPlayer.ScaleType scaleType);

    void pause();

    int getSpuTrack();

    int getAudioTrack();

    /**
     * In PlayControl the last flag decides whether the listener's onSeek is called.
     */
    void seekTo(long timeMs, boolean fast, boolean sync);

    void release();

    void resume();

    void attachViews(VLCVideoLayout videoLayout);

    void stop();

}
