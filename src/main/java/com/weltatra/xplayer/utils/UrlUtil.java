/*
 * Helpers for URL strings. One strips the query and slashes to give a flat key. One names a video
 * source from the host. One checks whether a string fits an http or https pattern.
 */
package com.weltatra.xplayer.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.util.regex.Pattern;

public abstract class UrlUtil {
    /**
     * 去掉URL的参数以及其中的/和？符号
     */
    public static String normalizeUrl(String url) {
        //去掉？以后的参数，保留链接唯一
        if (url.contains("?")) {
            // Everything from the first ASCII '?' onward is dropped, so "a.com/v?id=1" becomes
            // "a.com/v" and then "a.comv".
            url = url.substring(0, url.indexOf("?"));
        }
        //去掉所有的/和？符号
        return url.replaceAll("/", "")
                .replaceAll("？", "");
    }

    /**
     * 根据URL，取出来源
     */
    public static String getMainDomain(String url) {
        // Null or empty input gives OTHERS, and so does a URI that parses without a host.
        if (TextUtils.isEmpty(url)) {
            return "OTHERS";
        }

        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        YLog.debug("getMainDomain host = " + host);
        if (TextUtils.isEmpty(host)) {
            return "OTHERS";
        }

        // This host has none of the listed suffix labels, so it is mapped directly.
        if ("youtu.be".equals(host)) {
            return "YOUTUBE";
        }

        // Each listed suffix label after the first position sets tmp to the label before it, so
        // the last match wins. For example, "m.youtube.com" gives "youtube", which is returned as
        // YOUTUBE.
        String[] hosts = host.split("\\.");
        String tmp = "OTHERS";
        for (int i = 0; i < hosts.length; i++) {
            String str = hosts[i];

            //取常见顶级域名前面的一级作为来源
            if ((
                    "com".equalsIgnoreCase(str)
                            || "tv".equalsIgnoreCase(str)
                            || "tube".equalsIgnoreCase(str)
                            || "eu".equalsIgnoreCase(str)
                            || "id".equalsIgnoreCase(str)
                            || "pw".equalsIgnoreCase(str)
                            || "ws".equalsIgnoreCase(str)
            ) && i > 0) {
                tmp = hosts[i - 1];
            }
        }

        return tmp.toUpperCase();
    }

    public static boolean isValidUrl(String url) {
        // The pattern needs an http or https scheme. Then it needs either a dotted host ending in
        // 2 to 6 letters or four dot-separated number groups, then optional ports, then an
        // optional path. matches() requires the whole string to fit.
        Pattern p = Pattern.compile("((http|https)://)(([a-zA-Z0-9\\._-]+\\.[a-zA-Z]{2,6})|([0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}))(:[0-9]{1,5})*(/[a-zA-Z0-9\\&%_\\./-~%#-]*)?",
                Pattern.CASE_INSENSITIVE);
        return (p.matcher(url).matches());
    }
}
