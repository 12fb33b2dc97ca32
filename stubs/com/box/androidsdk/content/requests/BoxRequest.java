// Stand-in for the Box Android SDK (com.box:box-android-sdk, not served on Maven Central): base of all requests; sends one HTTP request to the API and hands the answer to its handler.
package com.box.androidsdk.content.requests;

import android.net.Uri;
import android.util.Log;

import com.box.androidsdk.content.BoxConfig;
import com.box.androidsdk.content.BoxException;
import com.box.androidsdk.content.auth.BoxAuthentication;
import com.box.androidsdk.content.models.BoxObject;
import com.box.androidsdk.content.models.BoxSession;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * @param <T> the model the response becomes
 * @param <R> the request's own type
 */
public abstract class BoxRequest<T extends BoxObject, R extends BoxRequest<T, R>> {
    protected BoxSession mSession;
    protected String mRequestUrlString;
    protected Methods mRequestMethod = Methods.GET;
    protected final Map<String, String> mQueryMap = new LinkedHashMap<>();
    protected final Map<String, String> mHeaderMap = new LinkedHashMap<>();
    protected String mBodyString;
    protected Class<T> mClazz;
    protected BoxRequestHandler mRequestHandler;

    public enum Methods {
        GET, POST, PUT, DELETE
    }

    public BoxRequest(Class<T> clazz, String requestUrl, BoxSession session) {
        mClazz = clazz;
        mRequestUrlString = requestUrl;
        mSession = session;
        mRequestHandler = new BoxRequestHandler<>(this);
    }

    /**
     * Sends the request with the session's access token. A status of 400 or more throws, with the
     * response kept in the exception; any other answer becomes the handler's result.
     */
    public T send() throws BoxException {
        BoxHttpResponse response;
        try {
            response = new BoxHttpResponse(openConnection());
            response.open();
        } catch (IOException e) {
            throw new BoxException("Couldn't connect to " + mRequestUrlString, e);
        }
        if (BoxConfig.IS_LOG_ENABLED && BoxConfig.IS_DEBUG) {
            Log.d("BoxContentSdk", mRequestMethod + " " + buildUrl() + " -> " + response.getResponseCode());
        }
        try {
            if (!mRequestHandler.isResponseSuccess(response)) {
                throw new BoxException("An error occurred while sending the request", response);
            }
            return (T) mRequestHandler.onResponse(mClazz, response);
        } catch (IllegalAccessException | InstantiationException e) {
            throw new BoxException("Couldn't create " + mClazz, e);
        } finally {
            response.disconnect();
        }
    }

    protected String buildUrl() {
        Uri.Builder builder = Uri.parse(mRequestUrlString).buildUpon();
        for (Map.Entry<String, String> entry : mQueryMap.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }

    protected HttpURLConnection openConnection() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(buildUrl()).openConnection();
        connection.setRequestMethod(mRequestMethod.name());
        connection.setConnectTimeout(15 * 1000);
        connection.setReadTimeout(60 * 1000);
        BoxAuthentication.BoxAuthenticationInfo info = mSession == null ? null : mSession.getAuthInfo();
        if (info != null && info.accessToken() != null) {
            connection.setRequestProperty("Authorization", "Bearer " + info.accessToken());
        }
        for (Map.Entry<String, String> entry : mHeaderMap.entrySet()) {
            connection.setRequestProperty(entry.getKey(), entry.getValue());
        }
        if (mBodyString != null) {
            byte[] body = mBodyString.getBytes(StandardCharsets.UTF_8);
            connection.setDoOutput(true);
            connection.setFixedLengthStreamingMode(body.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
        }
        return connection;
    }

    /**
     * Turns a response into the request's result. The default parses the JSON body into a new
     * instance of the model class.
     */
    public static class BoxRequestHandler<R extends BoxRequest> {
        protected R mRequest;

        public BoxRequestHandler(R request) {
            mRequest = request;
        }

        public boolean isResponseSuccess(BoxHttpResponse response) {
            int code = response.getResponseCode();
            return code >= 200 && code < 400;
        }

        public <T extends BoxObject> T onResponse(Class<T> clazz, BoxHttpResponse response)
                throws IllegalAccessException, InstantiationException, BoxException {
            T entity = clazz.newInstance();
            entity.createFromJson(response.getStringBody());
            return entity;
        }

        /**
         * The wait the server asks for in its Retry-After header, in milliseconds; defaultSeconds
         * when the header is missing or unreadable, and at least one second.
         */
        protected int getRetryAfterFromResponse(BoxHttpResponse response, int defaultSeconds) {
            int retryAfterSeconds = defaultSeconds;
            String header = response.getHttpURLConnection().getHeaderField("Retry-After");
            if (header != null && !header.trim().isEmpty()) {
                try {
                    retryAfterSeconds = Integer.parseInt(header.trim());
                } catch (NumberFormatException e) {
                    retryAfterSeconds = defaultSeconds;
                }
                if (retryAfterSeconds <= 0) retryAfterSeconds = 1;
            }
            return retryAfterSeconds * 1000;
        }
    }
}
