// Stand-in for the Box Android SDK (com.box:box-android-sdk, not served on Maven Central): the items of a folder.
package com.box.androidsdk.content.models;

import org.json.JSONObject;

public class BoxIteratorItems extends BoxIterator<BoxItem> {

    public BoxIteratorItems() {
        super();
    }

    @Override
    protected BoxItem createEntry(JSONObject jsonObject) {
        return BoxItem.createEntityFromJson(jsonObject);
    }
}
