// Stand-in for the Box Android SDK (com.box:box-android-sdk, not served on Maven Central): a folder item.
package com.box.androidsdk.content.models;

import org.json.JSONObject;

public class BoxFolder extends BoxItem {
    public static final String TYPE = "folder";

    public BoxFolder() {
        super();
    }

    public BoxFolder(JSONObject jsonObject) {
        super(jsonObject);
    }
}
