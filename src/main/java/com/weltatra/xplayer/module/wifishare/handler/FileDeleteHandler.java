/*
 * Accepts a POST whose body carries a file path, logs the raw body, then strips its first five
 * characters and URL-decodes the rest as UTF-8.
 */
package com.weltatra.xplayer.module.wifishare.handler;

import com.yanzhenjie.andserver.RequestHandler;
import com.yanzhenjie.andserver.RequestMethod;
import com.yanzhenjie.andserver.annotation.RequestMapping;
import com.yanzhenjie.andserver.util.HttpRequestParser;

import java.io.IOException;
import java.net.URLDecoder;

import org.apache.httpcore.HttpException;
import org.apache.httpcore.HttpRequest;
import org.apache.httpcore.HttpResponse;
import org.apache.httpcore.protocol.HttpContext;

/**
 * Des: 文件删除请求，目前只解析请求体中的路径
 */

public class FileDeleteHandler implements RequestHandler {

    @Override
    @RequestMapping(method = RequestMethod.POST)
    public void handle(HttpRequest request, HttpResponse response, HttpContext context) throws HttpException, IOException {

        String body = HttpRequestParser.getContentFromBody(request);
        System.out.println("请求体："+body);

        // Dropping five characters removes a five-character prefix such as "path=", so
        // "path=%2Fa.mp4" becomes "%2Fa.mp4", which decoding then turns into "/a.mp4".
        String path = body.substring(5,body.length());

        path = URLDecoder.decode(path, "utf-8");

    }

}
