// Stand-in for com.yanzhenjie.andserver 1.x (AndServer, not served on Maven Central): static content served for unregistered paths.
package com.yanzhenjie.andserver.website;

import com.yanzhenjie.andserver.RequestHandler;

import org.apache.httpcore.HttpRequest;
import org.apache.httpcore.protocol.HttpContext;

public interface Website extends RequestHandler {
    /** Whether this site has content for the request's path. */
    boolean intercept(HttpRequest request, HttpContext context);
}
