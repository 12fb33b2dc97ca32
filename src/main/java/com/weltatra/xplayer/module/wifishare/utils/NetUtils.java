package com.weltatra.xplayer.module.wifishare.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Des: Wi-Fi 分享服务用到的网络工具
 */
public abstract class NetUtils {

    /**
     * The device's IPv4 address for the share server: that of the Wi-Fi interface (wlan*) when it
     * has one, else of the first other active, non-loopback interface; null when there is none.
     */
    public static InetAddress getLocalIPAddress() {
        InetAddress found = null;
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!networkInterface.isUp() || networkInterface.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        if (networkInterface.getName().startsWith("wlan")) {
                            return address;
                        }
                        if (found == null) {
                            found = address;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return found;
    }

    /**
     * Whether the device is connected to a Wi-Fi network (the share page is reached from the same
     * Wi-Fi).
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager == null ? null : manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected()
                && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
