// Stand-in for the Box Android SDK (com.box:box-android-sdk, not served on Maven Central): base of the JSON-backed models.
package com.box.androidsdk.content.models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A model read from the JSON the API returns; the getters of the subclasses read its properties.
 */
public class BoxObject {
    protected JSONObject mJsonObject;

    public BoxObject() {
        mJsonObject = new JSONObject();
    }

    public BoxObject(JSONObject jsonObject) {
        mJsonObject = jsonObject;
    }

    public void createFromJson(String json) {
        try {
            createFromJson(new JSONObject(json));
        } catch (JSONException e) {
            throw new IllegalArgumentException("Not a JSON object: " + json, e);
        }
    }

    public void createFromJson(JSONObject jsonObject) {
        mJsonObject = jsonObject;
    }

    public String toJson() {
        return mJsonObject.toString();
    }

    protected String getPropertyAsString(String name) {
        return mJsonObject.isNull(name) ? null : mJsonObject.optString(name);
    }

    protected Long getPropertyAsLong(String name) {
        return mJsonObject.isNull(name) ? null : mJsonObject.optLong(name);
    }

    protected JSONObject getPropertyAsJsonObject(String name) {
        return mJsonObject.optJSONObject(name);
    }

    @Override
    public String toString() {
        return toJson();
    }
}
