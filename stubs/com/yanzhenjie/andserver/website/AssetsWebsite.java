// Stand-in for com.yanzhenjie.andserver 1.x (AndServer, not served on Maven Central): serves files from an assets folder.
package com.yanzhenjie.andserver.website;

import android.content.res.AssetManager;
import android.net.Uri;

import org.apache.httpcore.HttpException;
import org.apache.httpcore.HttpRequest;
import org.apache.httpcore.HttpResponse;
import org.apache.httpcore.HttpStatus;
import org.apache.httpcore.entity.ByteArrayEntity;
import org.apache.httpcore.entity.ContentType;
import org.apache.httpcore.protocol.HttpContext;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;

public class AssetsWebsite implements Website {
    private final AssetManager assetManager;
    private final String rootPath;

    /** rootPath: the folder under assets, e.g. "web"; "/" is its index.html. */
    public AssetsWebsite(AssetManager assetManager, String rootPath) {
        this.assetManager = assetManager;
        this.rootPath = rootPath.replaceAll("^/+|/+$", "");
    }

    private String assetPath(HttpRequest request) {
        String path = request.getRequestLine().getUri();
        int query = path.indexOf('?');
        path = Uri.decode(query >= 0 ? path.substring(0, query) : path);
        if (path.contains("..")) return null;
        if (path.endsWith("/")) path += "index.html";
        return rootPath + path;
    }

    private InputStream open(String assetPath) {
        try {
            return assetPath == null ? null : assetManager.open(assetPath);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public boolean intercept(HttpRequest request, HttpContext context) {
        InputStream stream = open(assetPath(request));
        if (stream == null) return false;
        try {
            stream.close();
        } catch (IOException ignored) {
        }
        return true;
    }

    @Override
    public void handle(HttpRequest request, HttpResponse response, HttpContext context) throws HttpException, IOException {
        String assetPath = assetPath(request);
        InputStream stream = open(assetPath);
        if (stream == null) {
            response.setStatusCode(HttpStatus.SC_NOT_FOUND);
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = stream) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) bytes.write(buffer, 0, n);
        }
        String mimeType = URLConnection.guessContentTypeFromName(assetPath);
        ContentType contentType = mimeType == null ? ContentType.APPLICATION_OCTET_STREAM
                : mimeType.startsWith("text/") ? ContentType.create(mimeType, "utf-8") : ContentType.create(mimeType);
        response.setStatusCode(HttpStatus.SC_OK);
        response.setEntity(new ByteArrayEntity(bytes.toByteArray(), contentType));
    }
}
