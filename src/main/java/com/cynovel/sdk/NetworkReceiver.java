package com.cynovel.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

/**
 * Passes connectivity changes and Wi-Fi hotspot state changes to a cast listener's onNetChanged.
 * Registered at run time by the cast screens for those two actions.
 */
public class NetworkReceiver extends BroadcastReceiver {

    public static final String WIFI_AP_STATE_CHANGED_ACTION = "android.net.wifi.WIFI_AP_STATE_CHANGED";

    private IClingCastListener listener;

    public void setListener(IClingCastListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener == null || intent == null) {
            return;
        }
        String action = intent.getAction();
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action) || WIFI_AP_STATE_CHANGED_ACTION.equals(action)) {
            listener.onNetChanged();
        }
    }
}
