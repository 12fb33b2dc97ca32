// Stand-in for the Box Android SDK (com.box:box-android-sdk, not served on Maven Central): entries of any type (e.g. the file a committed upload made).
package com.box.androidsdk.content.models;

import org.json.JSONObject;

public class BoxIteratorBoxEntity extends BoxIterator<BoxItem> {

    public BoxIteratorBoxEntity() {
        super();
    }

    @Override
    protected BoxItem createEntry(JSONObject jsonObject) {
        return BoxItem.createEntityFromJson(jsonObject);
    }
}
