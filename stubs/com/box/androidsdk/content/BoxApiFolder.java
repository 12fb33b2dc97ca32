// Stand-in for the Box Android SDK (com.box:box-android-sdk, not served on Maven Central): requests on folders.
package com.box.androidsdk.content;

import com.box.androidsdk.content.models.BoxSession;
import com.box.androidsdk.content.requests.BoxRequestsFolder;

public class BoxApiFolder extends BoxApi {

    public BoxApiFolder(BoxSession session) {
        super(session);
    }

    protected String getFoldersUrl() {
        return getBaseUri() + "/folders";
    }

    /** GET folders/{id}; "0" is the root folder. */
    protected String getFolderInfoUrl(String id) {
        return getFoldersUrl() + "/" + id;
    }

    /** GET folders/{id}/items */
    protected String getFolderItemsUrl(String id) {
        return getFolderInfoUrl(id) + "/items";
    }

    public BoxRequestsFolder.GetFolderInfo getInfoRequest(String id) {
        return new BoxRequestsFolder.GetFolderInfo(id, getFolderInfoUrl(id), mSession);
    }

    public BoxRequestsFolder.GetFolderItems getItemsRequest(String id) {
        return new BoxRequestsFolder.GetFolderItems(id, getFolderItemsUrl(id), mSession);
    }
}
