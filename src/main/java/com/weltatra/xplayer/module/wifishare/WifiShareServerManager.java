/*
 * Runs an embedded AndServer HTTP server on the device's local Wi-Fi address, serving the assets'
 * web folder plus file download, upload, list and image handlers. start refuses with a toast when
 * Wi-Fi is not connected; otherwise it picks a random port and starts the server. The
 * ServerListener relays start, error and stop events to the WifiShareListener. The address is kept
 * in the static hostAddress, which the help screen shares; it is set on start and cleared to null
 * on error or stop.
 */
package com.weltatra.xplayer.module.wifishare;

import android.app.Activity;
import android.text.TextUtils;

import com.weltatra.xplayer.R;
import com.weltatra.xplayer.module.wifishare.handler.FileDownloadHandler;
import com.weltatra.xplayer.module.wifishare.handler.FileListHandler;
import com.weltatra.xplayer.module.wifishare.handler.FileUploadHandler;
import com.weltatra.xplayer.module.wifishare.handler.GetImageHandler;
import com.weltatra.xplayer.module.wifishare.utils.NetUtils;
import com.weltatra.xplayer.utils.YLog;
import com.weltatra.xplayer.utils.YToast;
import com.yanzhenjie.andserver.AndServer;
import com.yanzhenjie.andserver.Server;
import com.yanzhenjie.andserver.website.AssetsWebsite;

import java.util.Random;

public class WifiShareServerManager {
    public static int port = 8080;
    /**
     * Holds "ip:port" while running; it is empty before the first start and null after an error or
     * stop, and isRunning treats both as not running.
     */
    public static String hostAddress = "";
    private Server server;
    private final WifiShareListener listener;

    public WifiShareServerManager(WifiShareListener listener) {
        this.listener = listener;
    }

    private void startServer(Activity activity) {
        // 1024 and up: an app may not bind the privileged ports below it.
        port = new Random().nextInt(8976) + 1024;
        YLog.debugWithTag("WifiShare", "startWifiShareServer");
        AssetsWebsite mApkWebsite = new AssetsWebsite(activity.getAssets(), "web");

        Server.Builder builder = AndServer.serverBuilder();
        builder.inetAddress(NetUtils.getLocalIPAddress(activity)).port(port)
                .website(mApkWebsite).registerHandler("/fileDownload", new FileDownloadHandler())
                .registerHandler("/fileUpload", new FileUploadHandler())
                .registerHandler("/fileList", new FileListHandler())
                .registerHandler("/getImage", new GetImageHandler())
                .listener(new Server.ServerListener() {

                    @Override
                    public void onError(Exception e) {
                        e.printStackTrace();
                        YLog.debugWithTag("WifiShare", "onError = " + e.getMessage());
                        listener.onError(e.getMessage());
                        // Cleared only after the listener is told, so during that call the static
                        // field still holds the old address.
                        hostAddress = null;
                    }

                    @Override
                    public void onStarted() {
                        // server is assigned before startup(), so it is already set when this
                        // callback reads it.
                        hostAddress = server.getInetAddress().getHostAddress() + ":" + port;
                        YLog.debugWithTag("WifiShare", "onStarted hostAddress = " + hostAddress);
                        listener.onStarted(hostAddress);
                    }

                    @Override
                    public void onStopped() {
                        YLog.debugWithTag("WifiShare", "onStopped");
                        listener.onStopped();
                        hostAddress = null;
                    }
                });
        server = builder.build();
        server.startup();
    }

    public boolean isRunning() {
        return server != null && server.isRunning() && !TextUtils.isEmpty(hostAddress);
    }

    public void start(Activity activity) {
        if (!NetUtils.isWifiConnected(activity)) {
            YToast.show(activity.getResources().getString(R.string.wifi_share_tip));
            return;
        }
        startServer(activity);
    }

    public void stop() {
        if (server != null) {
            server.shutdown();
        }
    }
}
