/*
 * Serves the subtitle endpoints through a Retrofit service on a separate port, and adds none of
 * the common-parameter interceptor the other clients use.
 */
package com.weltatra.xplayer.net;

import com.weltatra.xplayer.net.base.ApiClient;

import okhttp3.OkHttpClient;

/**
 * 字幕专用端口
 */
public class VideoSubApiClient extends ApiClient {
    private VideoSubApiService subtitleApiService;
    private int port = 8889;

    private abstract static class ClientHolder {
        static final VideoSubApiClient instance = new VideoSubApiClient();
    }

    public static VideoSubApiClient getInstance() {
        return ClientHolder.instance;
    }

    @Override
    public String getBaseUrl() {
        return "http://api2.mediaservice.example:" + port + "/";
    }

    public VideoSubApiService getApiService() {
        if (subtitleApiService == null) {
            // This is set before createRetrofit reads getBaseUrl, so the built service targets
            // port 8787; 8889 appears only in getBaseUrl calls made before the first
            // getApiService.
            port = 8787;
            subtitleApiService = createRetrofit(new OkHttpClient.Builder()).create(VideoSubApiService.class);
        }
        return subtitleApiService;
    }
}
