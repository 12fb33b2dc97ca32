package com.weltatra.xplayer.utils;

import android.annotation.SuppressLint;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.weltatra.xplayer.base.App;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 设备信息：设备号、IP、序列号
 */
public abstract class DeviceUtil {

    private static final String KEY_DEVICE_ID = "device_id";
    private static String deviceId;

    /**
     * The Android ID of the device. When the platform gives none, a random id is created once and
     * kept in preferences, so the value stays the same across launches.
     */
    @SuppressLint("HardwareIds")
    public static synchronized String getDeviceId() {
        if (deviceId != null) {
            return deviceId;
        }
        String id = null;
        try {
            id = Settings.Secure.getString(App.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(id)) {
            SPUtils spUtils = SPUtils.getInstance();
            id = spUtils.getString(KEY_DEVICE_ID, "");
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString().replace("-", "");
                spUtils.put(KEY_DEVICE_ID, id);
            }
        }
        deviceId = id;
        return deviceId;
    }

    /**
     * Device fields added to every collected event.
     */
    public static Map<String, String> getDeviceInfo() {
        Map<String, String> info = new HashMap<>();
        info.put("equipmentNum", getDeviceId());
        info.put("equipmentType", "android");
        info.put("equipmentBrand", Build.BRAND);
        info.put("unitType", Build.MODEL);
        info.put("systemVersion", Build.VERSION.RELEASE);
        info.put("currentIp", getIpAddress());
        return info;
    }

    /**
     * The first IPv4 address of an active, non-loopback network interface (Wi-Fi or mobile), or ""
     * when there is none.
     */
    public static String getIpAddress() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!networkInterface.isUp() || networkInterface.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The hardware serial number when the app may read it; otherwise (Android 10 and later, or no
     * phone-state permission) the device id.
     */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getSerialNumber() {
        String serial = null;
        try {
            serial = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Build.getSerial() : Build.SERIAL;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(serial) || Build.UNKNOWN.equals(serial)) {
            return getDeviceId();
        }
        return serial;
    }
}
