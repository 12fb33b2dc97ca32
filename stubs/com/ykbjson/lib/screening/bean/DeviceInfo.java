// Stand-in for the SimpleDLNA "screening" library (com.ykbjson.lib.screening, JitPack only, not on Maven Central; the real one also needs Cling and Jetty): finds the stand-in renderers and controls them over HTTP.
package com.ykbjson.lib.screening.bean;

import com.ykbjson.lib.screening.DLNAPlayer;

import org.fourthline.cling.model.meta.Device;

/**
 * A discovered device as shown to the app: name, connection state and the last volume known
 * (-1 until the device has been asked).
 */
public class DeviceInfo {

    /** Step of {@link #addVolume()} and {@link #subVolume()}. */
    public static final int VOLUME_STEP = 5;
    public static final int MAX_VOLUME = 100;

    private Device device;
    private String name;
    private String mediaID;
    private int state = DLNAPlayer.UNKNOWN;
    private boolean connected;
    private int volume = -1;

    public DeviceInfo(Device device, String name) {
        this.device = device;
        this.name = name;
    }

    public DeviceInfo() {
    }

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMediaID() {
        return mediaID;
    }

    public void setMediaID(String mediaID) {
        this.mediaID = mediaID;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    /** One step up, at most {@link #MAX_VOLUME}; an unknown volume counts as 0. */
    public void addVolume() {
        volume = Math.min(MAX_VOLUME, Math.max(volume, 0) + VOLUME_STEP);
    }

    /** One step down, at least 0. */
    public void subVolume() {
        volume = Math.max(0, volume - VOLUME_STEP);
    }

    @Override
    public String toString() {
        return "DeviceInfo{name=" + name + ", connected=" + connected + ", volume=" + volume + ", device=" + device + "}";
    }
}
