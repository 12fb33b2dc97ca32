// Stand-in for com.yanzhenjie.andserver 1.x (AndServer, not served on Maven Central): a handler for one registered path.
package com.yanzhenjie.andserver;

import org.apache.httpcore.HttpException;
import org.apache.httpcore.HttpRequest;
import org.apache.httpcore.HttpResponse;
import org.apache.httpcore.protocol.HttpContext;

import java.io.IOException;

public interface RequestHandler {
    void handle(HttpRequest request, HttpResponse response, HttpContext context) throws HttpException, IOException;
}
