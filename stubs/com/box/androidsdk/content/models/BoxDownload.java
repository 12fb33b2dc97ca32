// Stand-in for the Box Android SDK (com.box:box-android-sdk, not served on Maven Central): the result of a download request.
package com.box.androidsdk.content.models;

import org.json.JSONException;
import org.json.JSONObject;

/** What the server said about the bytes a download request wrote. */
public class BoxDownload extends BoxObject {

    public BoxDownload() {
        super();
    }

    public BoxDownload(long contentLength, String contentType) {
        super();
        try {
            mJsonObject.put("content_length", contentLength);
            mJsonObject.put("content_type", contentType);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public Long getContentLength() {
        return getPropertyAsLong("content_length");
    }

    public String getContentType() {
        return getPropertyAsString("content_type");
    }
}
