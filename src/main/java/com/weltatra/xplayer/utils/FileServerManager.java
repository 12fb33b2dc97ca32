/*
 * Holds one lazily created easyFTP client for the whole app, with 10-second connect and default
 * timeouts. Every caller of getFtpClient shares the same client and its connection.
 */
package com.weltatra.xplayer.utils;

import com.misara.library.easyFTP;

public class FileServerManager {

    private easyFTP ftpClient;

    private static FileServerManager instance;

    private FileServerManager() {
        ftpClient = new easyFTP();
        ftpClient.getClient().setConnectTimeout(10 * 1000);
        ftpClient.getClient().setDefaultTimeout(10 * 1000);
    }

    public static FileServerManager getInstance() {
        if (instance == null) {
            instance = new FileServerManager();
        }
        return instance;
    }

    public easyFTP getFtpClient() {
        return ftpClient;
    }
}
