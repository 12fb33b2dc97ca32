// Stand-in for the Box Android SDK (com.box:box-android-sdk, not served on Maven Central): a file item.
package com.box.androidsdk.content.models;

import org.json.JSONObject;

public class BoxFile extends BoxItem {
    public static final String TYPE = "file";

    public BoxFile() {
        super();
    }

    public BoxFile(JSONObject jsonObject) {
        super(jsonObject);
    }
}
