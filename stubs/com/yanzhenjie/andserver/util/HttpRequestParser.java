// Stand-in for com.yanzhenjie.andserver 1.x (AndServer, not served on Maven Central): reads a request's body as text.
package com.yanzhenjie.andserver.util;

import org.apache.httpcore.HttpEntity;
import org.apache.httpcore.HttpEntityEnclosingRequest;
import org.apache.httpcore.HttpRequest;
import org.apache.httpcore.util.EntityUtils;

import java.io.IOException;

public class HttpRequestParser {

    /** The body in its declared charset (UTF-8 when none), or "" when the request has no body. */
    public static String getContentFromBody(HttpRequest request) throws IOException {
        if (!(request instanceof HttpEntityEnclosingRequest)) return "";
        HttpEntity entity = ((HttpEntityEnclosingRequest) request).getEntity();
        return entity == null ? "" : EntityUtils.toString(entity, "utf-8");
    }
}
