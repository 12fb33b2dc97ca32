/*
 * Holds one shared OkHttp client with a 15 s connect timeout and 60 s read and write timeouts.
 * getInstance creates it lazily with double-checked locking on a volatile field. Both request
 * methods enqueue asynchronously, so results arrive only through the callback.
 */
package com.weltatra.xplayer.download;

import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class HttpUtil {
    private static volatile HttpUtil instance;
    private OkHttpClient client = null;

    public HttpUtil() {
        client = new okhttp3.OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
        // OkHttp allows 5 requests per host by default; 20 lets many range requests to one server
        // run at once.
        client.dispatcher().setMaxRequestsPerHost(20);
    }

    private void execute(Request request, Callback callback) {
        client.newCall(request).enqueue(callback);
    }

    public static HttpUtil getInstance() {
        if (instance == null) {
            synchronized (HttpUtil.class) {
                if (instance == null) {
                    instance = new HttpUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Range ends are inclusive: start 0 and end 1023 ask for the first 1024 bytes. The URL also
     * serves as the Referer and the request tag.
     */
    public void downloadRange(String url, long start, long end, Callback callback) {
        Request request = new Request.Builder()
                .header("RANGE", "bytes=" + start + "-" + end)
                .addHeader("Referer", url)
                .url(url)
                .tag(url)
                .build();
        execute(request, callback);
    }

    public void get(String url, Callback callback) {
        Request request = new Request.Builder()
                .url(url)
                .tag(url)
                .build();
        execute(request, callback);
    }
}
