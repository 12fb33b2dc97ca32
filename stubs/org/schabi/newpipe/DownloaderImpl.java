// Stand-in for NewPipe's app-side DownloaderImpl (part of the NewPipe app, in no served artifact): the extractor's downloader over OkHttp.
package org.schabi.newpipe;

import android.content.Context;

import androidx.preference.PreferenceManager;

import com.weltatra.xplayer.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import org.schabi.newpipe.extractor.downloader.Downloader;
import org.schabi.newpipe.extractor.downloader.Request;
import org.schabi.newpipe.extractor.downloader.Response;

public final class DownloaderImpl extends Downloader {
    public static final String USER_AGENT = "Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:128.0) Gecko/20100101 Firefox/128.0";
    public static final String YOUTUBE_RESTRICTED_MODE_COOKIE_KEY = "youtube_restricted_mode_key";
    public static final String YOUTUBE_RESTRICTED_MODE_COOKIE = "PREF=f2=8000000";
    public static final String YOUTUBE_DOMAIN = "youtube.com";

    private static DownloaderImpl instance;

    /** Cookie values by key; a null value means no cookie. */
    private final Map<String, String> cookies = Collections.synchronizedMap(new HashMap<>());
    private final OkHttpClient client;

    private DownloaderImpl(OkHttpClient.Builder builder) {
        client = builder.readTimeout(30, TimeUnit.SECONDS).build();
    }

    /** Creates the shared instance; a null builder means OkHttp's defaults. */
    public static DownloaderImpl init(OkHttpClient.Builder builder) {
        instance = new DownloaderImpl(builder != null ? builder : new OkHttpClient.Builder());
        return instance;
    }

    public static DownloaderImpl getInstance() {
        return instance;
    }

    /** The Cookie header for url: every set cookie, the restricted-mode one only for youtube.com. */
    public String getCookies(String url) {
        List<String> values = new ArrayList<>();
        synchronized (cookies) {
            for (Map.Entry<String, String> cookie : cookies.entrySet()) {
                if (cookie.getValue() != null && (!YOUTUBE_RESTRICTED_MODE_COOKIE_KEY.equals(cookie.getKey())
                        || url.contains(YOUTUBE_DOMAIN))) {
                    values.add(cookie.getValue());
                }
            }
        }
        return String.join("; ", values);
    }

    public void setCookie(String key, String cookie) {
        cookies.put(key, cookie);
    }

    /** Sets or clears the restricted-mode cookie from the youtube_restricted_mode_enabled preference. */
    public void updateYoutubeRestrictedModeCookies(Context context) {
        boolean enabled = PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(context.getString(R.string.youtube_restricted_mode_enabled), false);
        setCookie(YOUTUBE_RESTRICTED_MODE_COOKIE_KEY, enabled ? YOUTUBE_RESTRICTED_MODE_COOKIE : null);
    }

    /**
     * Size in bytes of the resource at url: HEAD's Content-Length, else the total of a one-byte
     * ranged GET (Content-Range), else a 200 answer's Content-Length. Bodies are not read.
     */
    public long getContentLength(String url) throws IOException {
        // When HEAD gives no numeric Content-Length, this falls back to a one-byte ranged GET.
        // NewPipe's DownloaderImpl instead parses the HEAD Content-Length alone and throws
        // IOException when it is not a number.
        okhttp3.Request.Builder head = newRequest(url).head();
        try (okhttp3.Response response = client.newCall(head.build()).execute()) {
            String length = response.header("Content-Length");
            if (response.isSuccessful() && length != null && length.trim().matches("\\d+")) {
                return Long.parseLong(length.trim());
            }
        }
        okhttp3.Request.Builder ranged = newRequest(url).header("Range", "bytes=0-0");
        try (okhttp3.Response response = client.newCall(ranged.build()).execute()) {
            String range = response.header("Content-Range");
            if (range != null && range.matches(".*/\\s*\\d+\\s*")) {
                return Long.parseLong(range.substring(range.lastIndexOf('/') + 1).trim());
            }
            String length = response.header("Content-Length");
            if (response.code() == 200 && length != null && length.trim().matches("\\d+")) {
                return Long.parseLong(length.trim());
            }
        }
        throw new IOException("content length unknown: " + url);
    }

    @Override
    public Response execute(Request request) throws IOException {
        // The body is always null, so the request's data to send is dropped, and OkHttp rejects
        // methods such as POST that need a body. A 429 answer is returned like any other.
        // NewPipe's DownloaderImpl sends that data as the body and throws ReCaptchaException on
        // 429.
        okhttp3.Request.Builder builder = newRequest(request.url()).method(request.httpMethod(), null);
        if (request.localization() != null) {
            builder.header("Accept-Language", request.localization().getLocalizationCode());
        }
        for (Map.Entry<String, List<String>> header : request.headers().entrySet()) {
            builder.removeHeader(header.getKey());
            for (String value : header.getValue()) {
                builder.addHeader(header.getKey(), value);
            }
        }
        try (okhttp3.Response response = client.newCall(builder.build()).execute()) {
            ResponseBody body = response.body();
            return new Response(response.code(), response.message(), response.headers().toMultimap(),
                    body == null ? "" : body.string(), response.request().url().toString());
        }
    }

    private okhttp3.Request.Builder newRequest(String url) {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(url).header("User-Agent", USER_AGENT);
        String cookie = getCookies(url);
        if (!cookie.isEmpty()) {
            builder.header("Cookie", cookie);
        }
        return builder;
    }
}
