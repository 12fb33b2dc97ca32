package com.weltatra.xplayer.module.clouddisk.dropbox;

import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.http.StandardHttpRequestor;
import com.weltatra.xplayer.module.clouddisk.base.CloudSettings;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class DropboxAppConfig {
    public static String appKey = "db-YOUR_DROPBOX_APP_KEY";

    public static DbxRequestConfig createRequestConfig() {
        // Each call builds a new request config whose client identifier is appKey. When the
        // settings give a Dropbox base URL, every request goes there instead of Dropbox's hosts.
        DbxRequestConfig.Builder builder = DbxRequestConfig.newBuilder(appKey);
        String baseUrl = CloudSettings.dropboxBaseUrl();
        if (baseUrl != null) {
            builder.withHttpRequestor(new BaseUrlRequestor(baseUrl));
        }
        return builder.build();
    }

    /**
     * Sends requests meant for any Dropbox host (api, content) to the base URL, keeping path and
     * query: "https://content.dropboxapi.com/2/files/download" becomes
     * "http://127.0.0.1:8080/2/files/download" for the base URL "http://127.0.0.1:8080".
     */
    static class BaseUrlRequestor extends StandardHttpRequestor {
        private final String baseUrl;

        BaseUrlRequestor(String baseUrl) {
            super(StandardHttpRequestor.Config.DEFAULT_INSTANCE);
            this.baseUrl = baseUrl.endsWith("/") ? baseUrl.substring(0, baseUrl.length() - 1) : baseUrl;
        }

        @Override
        protected HttpURLConnection prepRequest(String url, Iterable<Header> headers, boolean streaming) throws IOException {
            return super.prepRequest(baseUrl + new URL(url).getFile(), headers, streaming);
        }
    }
}
