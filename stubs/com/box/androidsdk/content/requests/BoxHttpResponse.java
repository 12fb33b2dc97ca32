// Stand-in for the Box Android SDK (com.box:box-android-sdk, not served on Maven Central): the server's answer to one request.
package com.box.androidsdk.content.requests;

import com.box.androidsdk.content.BoxException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;

/**
 * Wraps an opened connection. The body can be read once, as a stream or as a string.
 */
public class BoxHttpResponse {
    protected final HttpURLConnection mConnection;
    protected int mResponseCode;
    protected String mContentType;
    private String mStringBody;

    public BoxHttpResponse(HttpURLConnection connection) {
        mConnection = connection;
    }

    /** Sends the request (if not yet sent) and reads the status line and headers. */
    public void open() throws IOException {
        mConnection.connect();
        mResponseCode = mConnection.getResponseCode();
        mContentType = mConnection.getContentType();
    }

    public int getResponseCode() {
        return mResponseCode;
    }

    /** -1 when the server sent no Content-Length. */
    public long getContentLength() {
        return mConnection.getContentLengthLong();
    }

    public String getContentType() {
        return mContentType;
    }

    public HttpURLConnection getHttpURLConnection() {
        return mConnection;
    }

    /** The body stream; for an error status, the error body (possibly empty). */
    public InputStream getBody() throws BoxException {
        try {
            InputStream body = mResponseCode >= 400 ? mConnection.getErrorStream() : mConnection.getInputStream();
            return body != null ? body : new java.io.ByteArrayInputStream(new byte[0]);
        } catch (IOException e) {
            throw new BoxException("Couldn't read the response body", e);
        }
    }

    public String getStringBody() throws BoxException {
        if (mStringBody != null) return mStringBody;
        try (InputStream in = getBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            mStringBody = new String(out.toByteArray(), StandardCharsets.UTF_8);
            return mStringBody;
        } catch (IOException e) {
            throw new BoxException("Couldn't read the response body", e);
        }
    }

    public void disconnect() {
        mConnection.disconnect();
    }
}
