/*
 * Implements the cloud-disk operations against the Box SDK through one shared instance. login
 * creates a BoxSession and either reports a signed-out state or calls authenticate. When the SDK
 * reports that authentication was created, the folder and file API objects are built, and the user
 * id is stored in preferences under "box_credential", which isLoggedIn reads. listFiles pages
 * through a folder's items on a computation thread and delivers the mapped beans on the main
 * thread. startDownload streams a file into the temp directory on a new thread and posts the
 * start, progress, finish and failure callbacks to the UI thread.
 */
package com.weltatra.xplayer.module.clouddisk.box;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ViewUtils;
import com.box.androidsdk.content.BoxApiFile;
import com.box.androidsdk.content.BoxApiFolder;
import com.box.androidsdk.content.BoxConfig;
import com.box.androidsdk.content.BoxException;
import com.box.androidsdk.content.auth.BoxAuthentication;
import com.box.androidsdk.content.listeners.ProgressListener;
import com.box.androidsdk.content.models.BoxFile;
import com.box.androidsdk.content.models.BoxFolder;
import com.box.androidsdk.content.models.BoxItem;
import com.box.androidsdk.content.models.BoxIteratorItems;
import com.box.androidsdk.content.models.BoxSession;
import com.box.androidsdk.content.requests.BoxRequestsFile;
import com.weltatra.xplayer.base.ProgressDialog;
import com.weltatra.xplayer.bean.CloudFileBean;
import com.weltatra.xplayer.module.clouddisk.ICloudCallBackListener;
import com.weltatra.xplayer.module.clouddisk.ICloudDownListener;
import com.weltatra.xplayer.module.clouddisk.base.CloudBaseCore;
import com.weltatra.xplayer.utils.Rx2Util;
import com.weltatra.xplayer.utils.SingleCall;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BoxCore extends CloudBaseCore{

    private BoxApiFolder folderApi;
    private BoxApiFile fileApi;
    private ICloudCallBackListener callBackListener;

    public static String TAG = "BoxCore";

    /**
     * Created eagerly, so configure runs once when the class is initialised.
     */
    private static BoxCore INSTANCE = new BoxCore();
    public static BoxCore getInstance(){
        return INSTANCE;
    }
    
    /**
     * Created by login, or lazily by authenticate; the API objects and startDownload are built on
     * it.
     */
    BoxSession session = null;

    /**
     * Replaced on each listFiles call with the info of the folder being listed.
     */
    private BoxFolder currentFolder = null;

    private BoxCore() {
        configure();
    }

    public void configure() {
        // These are static SDK settings, so they apply process-wide to every session created
        // later.
        BoxConfig.IS_LOG_ENABLED = true;
        BoxConfig.IS_DEBUG = true;
        BoxConfig.CLIENT_ID = "YOUR_CLIENT_ID";
        BoxConfig.CLIENT_SECRET = "YOUR_CLIENT_SECRET";
    }

    
    @Override
    public void startDownload(final CloudFileBean fileBean, ICloudDownListener listener) {
        // A null bean is reported at once on the caller's thread, without storing the listener.
        if (fileBean == null) {
            listener.onDownloadFailed(fileBean, "null");
            return;
        }
        // Stored in the base class so finishDownload can report success or failure through it.
        downListener = listener;
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {

                try {

                    BoxApiFile fileApi = new BoxApiFile(session);
                    // Named after the last path segment of the bean's name, so a later download
                    // with the same name writes over this temp file.
                    File tempFile = new File(getTempDir(), new File(fileBean.getName()).getName());

                    // Kept in the shared field so the base class's cancelDownload can close it.
                    outputStream = new FileOutputStream(tempFile);

                    ViewUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloadStart(fileBean);
                        }
                    });

                    BoxRequestsFile.DownloadFile downloadRequest = fileApi.getDownloadRequest(outputStream, fileBean.getId());

                    downloadRequest.setProgressListener(new ProgressListener() {
                        @Override
                        public void onProgressChanged(final long numBytes, final long totalBytes) {

                            ViewUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Updates where numBytes equals totalBytes are skipped, so
                                    // completion is reported by finishDownload's callback instead.
                                    // Example: 512 of 2048 bytes gives 25.
                                    if (numBytes != totalBytes) {
                                        fileBean.setDownProgress((int) (numBytes * 100.0 / totalBytes));
                                        listener.onDownloadProgress(fileBean);
                                    }
                                }
                            });

                        }
                    });
                    // Blocks this worker thread until the whole body has been written or an
                    // exception is thrown.
                    downloadRequest.send();

                    // Renaming, cover extraction and the database save all run on the UI thread.
                    ViewUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            finishDownload(tempFile, fileBean);
                        }
                    });

                    outputStream.close();

                } catch (IOException | BoxException e) {
                    // Failure path: the stream is closed quietly before the failure is posted, so
                    // the temp file is not left open.
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException ignored) {
                        }
                    }
                    ViewUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The message is the exception's toString, which carries its class
                            // name and message.
                            listener.onDownloadFailed(fileBean,e.toString());
                        }
                    });
                }
            }
        });

        thread.start();
    }
    
    @Override
    public void listFiles(String filePath, ICloudCallBackListener callBackListener) {
        String finalPath;
        // An empty or null id maps to "0", the id Box uses for the root folder.
        if(TextUtils.isEmpty(filePath)){
            finalPath = "0";
        }else {
            finalPath = filePath;
        }

        Rx2Util.subscribeComputationObserveMain(new SingleCall<List<CloudFileBean>>() {

            @Override
            public void onFinish() {
                ProgressDialog.dismissProgress();
            }

            @Override
            public List<CloudFileBean> call() throws BoxException {
                // Folder info is fetched first; if it throws, no listing happens and onError runs.
                currentFolder = folderApi.getInfoRequest(finalPath).send();
                List<CloudFileBean> files = new ArrayList<>();
                // The offset advances by the size of each page, and the loop stops on an empty
                // page or when the offset reaches fullSize. Example: 250 items in pages of 100 are
                // read at offsets 0, 100 and 200, then stop at 250.
                int offset = 0;
                BoxIteratorItems items;
                do {
                items = folderApi.getItemsRequest(finalPath).setOffset(offset).send();
                offset += items.size();
                for (BoxItem item : items) {
                    CloudFileBean bean = new CloudFileBean();
                    // Files are typed by name, folders get 0, and any other item kind gets -1 and
                    // is skipped below.
                    if (item instanceof BoxFile) {
                        bean.setFileType(CloudFileBean.getFileType(item.getName()));
                    }else if (item instanceof BoxFolder){
                        bean.setFileType(0);
                    }else {
                        bean.setFileType(-1);
                    }
                    bean.setName(item.getName());
                    bean.setId(item.getId());
                    if (item.getParent() != null)
                        bean.setParent(item.getParent().getId());
                    if (item.getSize() != null)
                        bean.setSize(item.getSize());
                    // The item id is stored as the display path, so passing it back to listFiles
                    // opens that folder.
                    bean.setPathDisplay(item.getId());
                    bean.setType("Box Drive");
                    if (bean.getFileType() == -1) {
                        continue;
                    }
                    files.add(bean);
                }
                } while (items.size() > 0 && offset < items.fullSize());
                return files;
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // Errors reach the listener as a null list rather than an exception, so it must
                // handle null.
                callBackListener.onFileListLoaded(null);
            }

            @Override
            public void onSuccess(List<CloudFileBean> cloudFileBeans) {
                callBackListener.onFileListLoaded(cloudFileBeans);
            }
        });
    }
    
    @Override
    public void login(Context context, ICloudCallBackListener callBackListener) {
        // Each call replaces the session with a new one bound to the given context.
        session = new BoxSession(context);
        // Stored on both branches: onAuthCreated reports to it, also after a first sign-in that
        // the login button starts.
        this.callBackListener = callBackListener;
        // An empty user id means no stored account, so a signed-out state is reported without
        // prompting. Otherwise authenticate restores the session, which needs the context to be an
        // Activity for the cast.
        if (TextUtils.isEmpty(session.getUserId())) {
            callBackListener.onLoginStateChanged(false);
        } else {
            authenticate((Activity) context);
        }
    }

    @Override
    public boolean isLoggedIn() {
        // Reads only the stored preference, not the session: true from onAuthCreated until logout
        // clears the value.
        return !TextUtils.isEmpty(SPUtils.getInstance().getString("box_credential", ""));
    }

    @Override
    public void authenticate(Activity activity) {

        // The session is still null here only if authenticate runs before login.
        if (session == null)
            session = new BoxSession(activity);

        // Each call installs a fresh listener on the session.
        session.setSessionAuthListener(new BoxAuthentication.AuthListener() {
            @Override
            public void onAuthCreated(BoxAuthentication.BoxAuthenticationInfo info) {
                Log.i(TAG, "onAuthCreated");
                // The API objects exist only after this callback, and listFiles uses folderApi.
                folderApi = new BoxApiFolder(session);
                fileApi = new BoxApiFile(session);
                if (callBackListener != null) {
                    ViewUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callBackListener.onLoginStateChanged(true);
                            // The user id is saved on the UI thread, after the listener has been
                            // told.
                            SPUtils.getInstance().put("box_credential",session.getUserId());
                        }
                    });
                }
            }

            @Override
            public void onRefreshed(BoxAuthentication.BoxAuthenticationInfo info) {

            }

            @Override
            public void onAuthFailure(BoxAuthentication.BoxAuthenticationInfo info, Exception ex) {
                Log.i(TAG, "onAuthFailure");
                if (callBackListener != null) {
                    ViewUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callBackListener.onLoginStateChanged(false);
                        }
                    });
                }
            }

            @Override
            public void onLoggedOut(BoxAuthentication.BoxAuthenticationInfo info, Exception ex) {

            }

        });

        // Starts the SDK's authentication; its outcome arrives through the listener set above.
        session.authenticate(activity);

    }

    @Override
    public void logout(Activity activity) {
        // Without a session nothing happens; the preference is cleared only together with the
        // session logout, which makes isLoggedIn false.
        if (session != null) {
            session.logout();
            SPUtils.getInstance().put("box_credential","");
        }
    }

}
