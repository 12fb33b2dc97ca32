/*
 * Callback interface with three notifications: an error message, a start carrying an address
 * string, and a stop.
 */
package com.weltatra.xplayer.module.wifishare;

public interface WifiShareListener {
    void onError(String err);

    void onStarted(String address);

    void onStopped();
}
