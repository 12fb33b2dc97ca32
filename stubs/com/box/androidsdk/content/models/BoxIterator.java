// Stand-in for the Box Android SDK (com.box:box-android-sdk, not served on Maven Central): a page of entries.
package com.box.androidsdk.content.models;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A response of the form {"entries": [...], "total_count": n, "offset": o, "limit": l}; each entry
 * becomes the model createEntry builds.
 */
public abstract class BoxIterator<E extends BoxObject> extends BoxObject implements Iterable<E> {

    public BoxIterator() {
        super();
    }

    protected abstract E createEntry(JSONObject jsonObject);

    protected List<E> getEntries() {
        List<E> entries = new ArrayList<>();
        JSONArray array = mJsonObject.optJSONArray("entries");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject entry = array.optJSONObject(i);
                if (entry != null) entries.add(createEntry(entry));
            }
        }
        return entries;
    }

    public E get(int index) {
        return getEntries().get(index);
    }

    public int size() {
        return getEntries().size();
    }

    public Long fullSize() {
        return getPropertyAsLong("total_count");
    }

    @Override
    public Iterator<E> iterator() {
        return getEntries().iterator();
    }
}
