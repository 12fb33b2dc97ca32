// Stand-in for the Box Android SDK (com.box:box-android-sdk, not served on Maven Central): requests on files.
package com.box.androidsdk.content;

import com.box.androidsdk.content.models.BoxSession;
import com.box.androidsdk.content.requests.BoxRequestsFile;

import java.io.OutputStream;

public class BoxApiFile extends BoxApi {

    public BoxApiFile(BoxSession session) {
        super(session);
    }

    protected String getFilesUrl() {
        return getBaseUri() + "/files";
    }

    /** GET files/{id}/content */
    protected String getFileDownloadUrl(String id) {
        return getFilesUrl() + "/" + id + "/content";
    }

    /** A request that writes the file's content into outputStream; the caller closes the stream. */
    public BoxRequestsFile.DownloadFile getDownloadRequest(OutputStream outputStream, String fileId) {
        return new BoxRequestsFile.DownloadFile(fileId, outputStream, getFileDownloadUrl(fileId), mSession);
    }
}
