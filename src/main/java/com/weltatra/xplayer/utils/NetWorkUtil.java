/*
 * Turns the active connection into a code: 0 for none or unrecognised, 1 for Wi-Fi, and 2 to 5 for
 * mobile generations chosen by subtype. Every mobile branch also requires that the phone is not
 * roaming.
 */
package com.weltatra.xplayer.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public abstract class NetWorkUtil {
    public static int getNetworkType(Context context) {
        int netType = 0;
        ConnectivityManager cManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cManager.getActiveNetworkInfo();
        if (activeNetworkInfo == null) {
            return netType;
        }
        int nType = activeNetworkInfo.getType();
        if (nType == ConnectivityManager.TYPE_WIFI) {
            netType = 1;
        } else if (nType == ConnectivityManager.TYPE_MOBILE) {
            // Only the listed subtypes are classified. For example, HSPA, or LTE while roaming,
            // falls through and the method returns 0.
            int nSubType = activeNetworkInfo.getSubtype();
            YLog.debug("nSubType = " + nSubType);
            TelephonyManager mTelephony = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (nSubType == TelephonyManager.NETWORK_TYPE_NR
                    && !mTelephony.isNetworkRoaming()) {
                netType = 5;
            } else if (nSubType == TelephonyManager.NETWORK_TYPE_LTE
                    && !mTelephony.isNetworkRoaming()) {
                netType = 4;
            } else if ((nSubType == TelephonyManager.NETWORK_TYPE_UMTS
                    || nSubType == TelephonyManager.NETWORK_TYPE_HSDPA
                    || nSubType == TelephonyManager.NETWORK_TYPE_EVDO_0)
                    && !mTelephony.isNetworkRoaming()) {
                netType = 3;
            } else if ((nSubType == TelephonyManager.NETWORK_TYPE_GPRS
                    || nSubType == TelephonyManager.NETWORK_TYPE_EDGE
                    || nSubType == TelephonyManager.NETWORK_TYPE_CDMA)
                    && !mTelephony.isNetworkRoaming()) {
                netType = 2;
            }
        }
        return netType;
    }
}
