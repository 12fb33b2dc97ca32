/*
 * Callbacks raised by PlayControl from LibVLC events, seeks and rejected starts.
 */
package com.weltatra.player;

public interface IPlayListener {

    void onError(int what, String extra);

    void onStateChanged(boolean isPlaying, boolean isStop);

    void onStopped();

    void onLengthChanged(long length);

    void onBuffering(int code, int percent);

    void onProgress(long progress, long total);

    void onSeek(long timeMs);

}
