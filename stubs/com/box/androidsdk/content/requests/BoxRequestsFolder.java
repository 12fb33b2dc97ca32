// Stand-in for the Box Android SDK (com.box:box-android-sdk, not served on Maven Central): requests on folders.
package com.box.androidsdk.content.requests;

import com.box.androidsdk.content.models.BoxFolder;
import com.box.androidsdk.content.models.BoxIteratorItems;
import com.box.androidsdk.content.models.BoxSession;

public class BoxRequestsFolder {

    /** GET folders/{id}: the folder itself. */
    public static class GetFolderInfo extends BoxRequest<BoxFolder, GetFolderInfo> {
        protected final String mId;

        public GetFolderInfo(String id, String requestUrl, BoxSession session) {
            super(BoxFolder.class, requestUrl, session);
            mId = id;
            mRequestMethod = Methods.GET;
        }
    }

    /** GET folders/{id}/items: the first page of up to 1000 items. */
    public static class GetFolderItems extends BoxRequest<BoxIteratorItems, GetFolderItems> {
        public static final int DEFAULT_LIMIT = 1000;
        protected final String mId;

        public GetFolderItems(String id, String requestUrl, BoxSession session) {
            super(BoxIteratorItems.class, requestUrl, session);
            mId = id;
            mRequestMethod = Methods.GET;
            mQueryMap.put("limit", String.valueOf(DEFAULT_LIMIT));
            mQueryMap.put("offset", "0");
        }

        public GetFolderItems setOffset(int offset) {
            mQueryMap.put("offset", String.valueOf(offset));
            return this;
        }
    }
}
