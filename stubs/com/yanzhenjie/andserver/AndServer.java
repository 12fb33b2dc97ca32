// Stand-in for com.yanzhenjie.andserver 1.x (AndServer, not served on Maven Central): the entry point.
package com.yanzhenjie.andserver;

public class AndServer {

    public static Server.Builder serverBuilder() {
        return new Core.Builder();
    }
}
