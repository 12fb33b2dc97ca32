package com.weltatra.xplayer.module.clouddisk.dropbox;

import com.dropbox.core.DbxRequestConfig;

public abstract class DropboxAppConfig {
    public static String appKey = "db-YOUR_DROPBOX_APP_KEY";

    public static DbxRequestConfig createRequestConfig() {
        // Each call builds a new request config whose client identifier is appKey.
        return DbxRequestConfig.newBuilder(appKey).build();
    }
}
