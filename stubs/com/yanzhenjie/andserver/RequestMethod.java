// Stand-in for com.yanzhenjie.andserver 1.x (AndServer, not served on Maven Central): the HTTP methods a handler may accept.
package com.yanzhenjie.andserver;

public enum RequestMethod {
    GET, POST
}
