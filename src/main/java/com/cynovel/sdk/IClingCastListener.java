/*
 * Receives casting events from ClingCastSdk, which passes each device-list, connection, playback,
 * progress, volume and error change to every registered listener.
 */
package com.cynovel.sdk;

import com.ykbjson.lib.screening.bean.DeviceInfo;

import java.util.List;

public interface IClingCastListener {

    void onError(int code, String msg);
    void onDevicesChanged(List devices);
    void onConnected(DeviceInfo device);
    void onDisconnected(DeviceInfo device);

    void onStart();

    void onStopped();

    void onPlaybackEnded();

    /**
     * duration and cur are track seconds taken from PositionInfo.
     */
    void onProgress(long duration, long cur,int percent);

    void onPause();

    void onPlaybackResumed();

    void onSeekCompleted();

    default void onVolumeChanged(int volume) {

    }

    /**
     * Called by NetworkReceiver on connectivity or Wi-Fi hotspot changes. Default no-op.
     */
    default void onNetChanged() {

    }

}
