// Stand-in for the Box Android SDK (com.box:box-android-sdk, not served on Maven Central): requests on files.
package com.box.androidsdk.content.requests;

import com.box.androidsdk.content.BoxException;
import com.box.androidsdk.content.listeners.ProgressListener;
import com.box.androidsdk.content.models.BoxDownload;
import com.box.androidsdk.content.models.BoxFile;
import com.box.androidsdk.content.models.BoxObject;
import com.box.androidsdk.content.models.BoxSession;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BoxRequestsFile {

    /**
     * GET files/{id}/content, written into the given stream (which the caller closes), with the
     * listener told the bytes written so far after each block.
     */
    public static class DownloadFile extends BoxRequest<BoxDownload, DownloadFile> {
        protected final String mId;
        protected final OutputStream mFileOutputStream;
        protected ProgressListener mListener;

        public DownloadFile(String id, OutputStream outputStream, String requestUrl, BoxSession session) {
            super(BoxDownload.class, requestUrl, session);
            mId = id;
            mFileOutputStream = outputStream;
            mRequestMethod = Methods.GET;
            mRequestHandler = new DownloadRequestHandler(this);
        }

        public DownloadFile setProgressListener(ProgressListener listener) {
            mListener = listener;
            return this;
        }

        public String getId() {
            return mId;
        }

        protected static class DownloadRequestHandler extends BoxRequestHandler<DownloadFile> {

            public DownloadRequestHandler(DownloadFile request) {
                super(request);
            }

            @Override
            public <T extends BoxObject> T onResponse(Class<T> clazz, BoxHttpResponse response) throws BoxException {
                long total = response.getContentLength();
                long written = 0;
                try (InputStream in = response.getBody()) {
                    byte[] buffer = new byte[8192];
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        mRequest.mFileOutputStream.write(buffer, 0, count);
                        written += count;
                        if (mRequest.mListener != null) {
                            mRequest.mListener.onProgressChanged(written, total);
                        }
                    }
                    mRequest.mFileOutputStream.flush();
                } catch (IOException e) {
                    throw new BoxException("Download of file " + mRequest.mId + " failed", e);
                }
                return (T) new BoxDownload(written, response.getContentType());
            }
        }
    }

    /**
     * POST to an upload session's commit endpoint, which joins the uploaded parts into the file.
     * While Box is still joining them it answers 202; MultiputResponseHandler then waits and sends
     * again.
     */
    public static class CommitUploadSession extends BoxRequest<BoxFile, CommitUploadSession> {

        /**
         * @param commitUrl the upload session's "commit" endpoint
         * @param parts     the uploaded parts, as the session's list of parts gives them
         * @param sha1      base64 SHA-1 digest of the whole file
         */
        public CommitUploadSession(String commitUrl, JSONArray parts, String sha1, BoxSession session) {
            super(BoxFile.class, commitUrl, session);
            mRequestMethod = Methods.POST;
            mHeaderMap.put("Content-Type", "application/json");
            mHeaderMap.put("Digest", "sha=" + sha1);
            try {
                mBodyString = new JSONObject().put("parts", parts).toString();
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
            mRequestHandler = new MultiputResponseHandler(this);
        }
    }
}
