/*
 * Provides one shared Retrofit service for the parsing endpoints under the /api/ base path. The
 * service is built on the first getApiService call and reuses XPlayerApiClient's common-parameter
 * interceptor.
 */
package com.weltatra.xplayer.net;

import com.weltatra.xplayer.net.base.ApiClient;

import okhttp3.OkHttpClient;

public class ParseApiClient extends ApiClient {
    private ParseApiService apiService;

    private abstract static class ClientHolder {
        /**
         * The holder class is initialised only on the first getInstance call, so the single
         * instance is created then.
         */
        static final ParseApiClient instance = new ParseApiClient();
    }

    public static ParseApiClient getInstance() {
        return ClientHolder.instance;
    }

    @Override
    public String getBaseUrl() {
        return "http://api.mediaservice.example/api/";
    }

    public ParseApiService getApiService() {
        if (apiService == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.addInterceptor(new XPlayerApiClient.CommonInterceptor());
            apiService = createRetrofit(builder).create(ParseApiService.class);
        }
        return apiService;
    }
}
