// Stand-in for com.yanzhenjie.andserver 1.x (AndServer, not served on Maven Central): the server, its builder and listener.
package com.yanzhenjie.andserver;

import com.yanzhenjie.andserver.website.Website;

import java.net.InetAddress;

public interface Server {

    /** Starts serving on a background thread; the listener hears the outcome on the main thread. */
    void startup();

    InetAddress getInetAddress();

    boolean isRunning();

    void shutdown();

    interface Builder {
        Builder inetAddress(InetAddress inetAddress);

        Builder port(int port);

        Builder website(Website website);

        Builder registerHandler(String path, RequestHandler handler);

        Builder listener(ServerListener listener);

        Server build();
    }

    interface ServerListener {
        void onStarted();

        void onStopped();

        void onError(Exception e);
    }
}
