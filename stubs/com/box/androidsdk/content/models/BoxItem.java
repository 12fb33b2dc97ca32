// Stand-in for the Box Android SDK (com.box:box-android-sdk, not served on Maven Central): an item of a folder (file, folder, web link).
package com.box.androidsdk.content.models;

import org.json.JSONObject;

/**
 * The fields every item has. Items of a type the stand-in has no class for (e.g. "web_link") stay
 * plain BoxItems.
 */
public class BoxItem extends BoxObject {

    public BoxItem() {
        super();
    }

    public BoxItem(JSONObject jsonObject) {
        super(jsonObject);
    }

    /** Builds the model the JSON's "type" names. */
    public static BoxItem createEntityFromJson(JSONObject jsonObject) {
        String type = jsonObject.optString("type");
        if (BoxFile.TYPE.equals(type)) return new BoxFile(jsonObject);
        if (BoxFolder.TYPE.equals(type)) return new BoxFolder(jsonObject);
        return new BoxItem(jsonObject);
    }

    public String getId() {
        return getPropertyAsString("id");
    }

    public String getType() {
        return getPropertyAsString("type");
    }

    public String getName() {
        return getPropertyAsString("name");
    }

    /** Null when the response left the size out. */
    public Long getSize() {
        return getPropertyAsLong("size");
    }

    /** Null for the root folder, or when the response left the parent out. */
    public BoxFolder getParent() {
        JSONObject parent = getPropertyAsJsonObject("parent");
        return parent == null ? null : new BoxFolder(parent);
    }
}
