package com.weltatra.xplayer.module.wifishare.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Des: Wi-Fi 分享服务用到的网络工具
 */
public abstract class NetUtils {

    /**
     * The device's IPv4 address on its Wi-Fi network, for the share server; null when the Wi-Fi
     * connection has no address.
     */
    public static InetAddress getLocalIPAddress(Context context) {
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int ip = manager == null ? 0 : manager.getConnectionInfo().getIpAddress();
        if (ip == 0) {
            return null;
        }
        try {
            // WifiInfo keeps the address with its first byte lowest.
            return InetAddress.getByAddress(new byte[]{(byte) ip, (byte) (ip >> 8), (byte) (ip >> 16), (byte) (ip >> 24)});
        } catch (UnknownHostException e) {
            return null;
        }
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
