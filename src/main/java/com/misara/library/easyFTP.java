package com.misara.library;

import android.util.Log;

import java.io.IOException;

import org.apache.commons.net.ftp.FTPClient;

public class easyFTP {
    private FTPClient client = null;

    public easyFTP() {
        client = new FTPClient();
        client.setConnectTimeout(10000);
    }

    /**
     * An exception from the first call is printed and rethrown as an IOException. A rejected
     * login is logged and reported as an IOException.
     */
    public void connect(String server, int port, String username, String password)
            throws IOException {

        try {
            client.connect(server, port);
        } catch (Exception e) {
            e.printStackTrace();
            throw new IOException(e);
        }
        boolean isEasyFTPConnected = client.login(username, password);
        Log.e("isEasyFTPConnected", String.valueOf(isEasyFTPConnected));
        if (!isEasyFTPConnected) {
            throw new IOException("FTP login failed: " + client.getReplyString());
        }

    }

    /**
     * Exceptions are printed and swallowed, so callers never learn whether this failed.
     */
    public void disconnect() {
        try {
            client.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public FTPClient getClient() {
        return client;
    }
}
