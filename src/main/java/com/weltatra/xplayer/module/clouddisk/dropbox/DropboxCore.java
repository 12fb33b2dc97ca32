/*
 * Connects the app's cloud-disk layer to Dropbox through one shared instance. getClient builds a
 * Dropbox client lazily from the credential the auth flow left or the one saved in preferences;
 * startDownload, listFiles and login each build it first and report failure when none exists.
 * Network work runs in SingleCall.call through Rx2Util, and the other callbacks hand results or
 * errors to the listeners. authenticate drops the stored credential and the cached client before
 * sign-in starts, so once handleAuthResult (reached through supportsPause) saves the new
 * credential, the next getClient builds a client from it.
 */
package com.weltatra.xplayer.module.clouddisk.dropbox;

import android.app.Activity;
import android.content.Context;

import com.dropbox.core.DbxException;
import com.dropbox.core.android.Auth;
import com.dropbox.core.oauth.DbxCredential;
import com.dropbox.core.util.IOUtil;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.DownloadBuilder;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.FolderMetadata;
import com.dropbox.core.v2.files.ListFolderResult;
import com.dropbox.core.v2.files.MediaInfo;
import com.dropbox.core.v2.files.MediaMetadata;
import com.dropbox.core.v2.files.Metadata;
import com.dropbox.core.v2.files.VideoMetadata;
import com.weltatra.xplayer.base.ProgressDialog;
import com.weltatra.xplayer.bean.CloudFileBean;
import com.weltatra.xplayer.module.clouddisk.ICloudCallBackListener;
import com.weltatra.xplayer.module.clouddisk.ICloudDownListener;
import com.weltatra.xplayer.module.clouddisk.base.CloudBaseCore;
import com.weltatra.xplayer.utils.Rx2Util;
import com.weltatra.xplayer.utils.SingleCall;
import com.weltatra.xplayer.utils.YLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DropboxCore extends CloudBaseCore {
    private DbxClientV2 client;
    private DropboxOAuthUtil oAuthUtil;
    /**
     * Volatile so that a thread seeing a non-null instance in the unlocked check also sees it
     * fully constructed.
     */
    private static volatile CloudBaseCore instance;

    /**
     * Double-checked locking: the lock is taken only while no instance exists, and the second
     * check stops two racing threads from each creating one.
     */
    public static CloudBaseCore getInstance() {
        if (instance == null) {
            synchronized (DropboxCore.class) {
                if (instance == null) {
                    instance = new DropboxCore();
                }
            }
        }
        return instance;
    }

    private DropboxCore() {

    }

    /**
     * Returns the cached client, or builds one from the credential held by the auth flow, falling
     * back to the one in preferences. If neither exists the field stays null and the next call
     * tries again, so callers must check client for null after calling this.
     */
    public DbxClientV2 getClient() {
        if (this.client == null) {

            DbxCredential dbxCredential = Auth.getDbxCredential();
            if(dbxCredential == null) {
                dbxCredential = this.getOAuthUtil().loadCredential();
            }

            if(dbxCredential!=null) {
                this.client = new DbxClientV2(DropboxAppConfig.createRequestConfig(), dbxCredential);
            }
        }

        return this.client;
    }


    public DropboxOAuthUtil getOAuthUtil() {
        if (this.oAuthUtil == null) {
            this.oAuthUtil = new DropboxOAuthUtil();
        }

        return this.oAuthUtil;
    }


    @Override
    public void startDownload(final CloudFileBean bean, ICloudDownListener downListener) {
        this.downListener = downListener;
        getClient();
        if(client==null) {
            notifyDownloadFailed(bean,"error_auth");
            return;
        }
        if(downListener!=null) downListener.onDownloadStart(bean);
        disposable = Rx2Util.subscribeComputationObserveMain(new SingleCall<Boolean>() {
            @Override
            public Boolean call() throws IOException {
                resumeOffset = 0L;
                IOUtil.ProgressListener listener = new IOUtil.ProgressListener() {
                    @Override
                    public void onProgress(long bytesRead) {
                        // Reports bytes in the whole file, not just in this request. For example,
                        // 300000 bytes already on disk plus bytesRead = 50000 reports 350000.
                        updateProgress(bean,resumeOffset+bytesRead,bean.getSize());
                    }
                };
                // The temp file is named by the revision, so a partial download is resumed only
                // for the same revision of the file; a new revision starts a new file.
                String fileTemp = getTempDir() + bean.getRev() + ".temp";

                YLog.infoWithTag("XPlayer_CloudDisk", "fileTemp -> " + fileTemp);
                YLog.infoWithTag("XPlayer_CloudDisk", "cloudPath -> " + bean.getPathDisplay());
                YLog.infoWithTag("XPlayer_CloudDisk", "rev -> " + bean.getRev());
                YLog.infoWithTag("XPlayer_CloudDisk", "fileSize -> " + bean.getSize());

                try {
                    File file = new File(fileTemp);
                    DownloadBuilder builder = client.files().downloadBuilder(bean.getPathDisplay()).withRev(bean.getRev());
                    // The bytes already on disk become the resume point and the progress base used
                    // by the listener above.
                    resumeOffset = file.length();

                    YLog.infoWithTag("XPlayer_CloudDisk", "fileLengthLocal -> " + resumeOffset);

                    // A partial file shorter than 256 KiB (262144 bytes) is deleted and fetched
                    // again from the start; for example 100000 bytes on disk gives offset 0, while
                    // 300000 bytes resumes at 300000.
                    if(resumeOffset!=0 && resumeOffset < 1024 * 256) {
                        file.delete();
                        resumeOffset = 0;
                    }

                    // When resuming, only the missing range is requested and the file is opened
                    // for appending; a size of 0 means the total is unknown, so the range is left
                    // open-ended.
                    if(resumeOffset > 0) {
                        if(bean.getSize()==0) {
                            builder.range(resumeOffset);
                        } else {
                            builder.range(resumeOffset,bean.getSize());
                        }
                        outputStream = new FileOutputStream(file,true);
                    } else {
                        // Opening without append truncates any existing file, giving a fresh
                        // download.
                        outputStream = new FileOutputStream(file);
                    }

                    FileMetadata fileMetadata = builder.start().download(outputStream,listener);
                    // Only video media info carries a duration; for other files, or when Dropbox
                    // sends no media metadata, the bean's duration is left unchanged.
                    MediaInfo mediaInfo = fileMetadata.getMediaInfo();
                    if (mediaInfo != null && mediaInfo.isMetadata()) {
                        MediaMetadata mediaMetadata = mediaInfo.getMetadataValue();
                        if (mediaMetadata instanceof VideoMetadata) {
                            long duration = ((VideoMetadata) mediaMetadata).getDuration();
                            bean.setDuration(duration);
                        }
                    }

                    finishDownload(file, bean);
                } catch (Exception e) {
                    e.printStackTrace();
                    YLog.errorWithTag("XPlayer_CloudDisk",""+e.getMessage());
                    notifyDownloadFailed(bean, e.getMessage());
                } finally{
                    // Runs on success and failure alike, so the temp file is closed before another
                    // download or a resume reopens it.
                    if (outputStream != null) outputStream.close();
                }
                return true;
            }
        });
    }


    /**
     * Returns true only when an auth flow started by authenticate was pending; as a side effect
     * that pending credential, if any, is saved to preferences and the pending flag is cleared.
     */
    @Override
    public boolean supportsPause() {
        return getOAuthUtil().handleAuthResult();
    }

    @Override
    public void listFiles(final String path, final ICloudCallBackListener listener) {
        // Without a credential the listener gets null at once, the same value it gets when the
        // request fails.
        getClient();
        if(client==null) {
            listener.onFileListLoaded(null);
            return;
        }

        Rx2Util.subscribeComputationObserveMain(new SingleCall<List<CloudFileBean>>() {
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                listener.onFileListLoaded(null);
            }

            @Override
            public void onFinish() {
                // Dismisses the shared progress dialog after the request ends, whichever way it
                // ends.
                ProgressDialog.dismissProgress();
            }

            @Override
            public List call() throws DbxException {
                List<CloudFileBean> list = new ArrayList<>();
                // Dropbox returns a folder in pages; the loop keeps following the cursor until
                // getHasMore is false, so the list holds the whole folder.
                ListFolderResult result = client.files().listFolder(path);
                while (true) {
                    for (Metadata metadata : result.getEntries()) {
                        CloudFileBean bean;
                        if (metadata instanceof FolderMetadata) {
                            FolderMetadata folderMetadata = (FolderMetadata) metadata;
                            YLog.infoWithTag("XPlayer_CloudDisk", "" + metadata.getPathDisplay());
                            bean = new CloudFileBean();
                            bean.setType("Dropbox");
                            bean.setId(folderMetadata.getId());
                            bean.setName(folderMetadata.getName());
                            bean.setPathDisplay(folderMetadata.getPathDisplay());
                            // File type 0 marks a folder; folders carry no rev or size, since they
                            // are never downloaded.
                            bean.setFileType(0);
                            list.add(bean);

                        } else if (metadata instanceof FileMetadata) {
                            FileMetadata fileMetadata = (FileMetadata) metadata;
                            int fileType = CloudFileBean.getFileType(fileMetadata.getName());
                            // Files whose name gives type -1 are left out of the list entirely.
                            if (fileType == -1) continue;
                            YLog.infoWithTag("XPlayer_CloudDisk", "" + metadata.getPathDisplay());
                            bean = new CloudFileBean();
                            bean.setType("Dropbox");
                            bean.setId(fileMetadata.getId());
                            bean.setName(fileMetadata.getName());
                            bean.setPathDisplay(fileMetadata.getPathDisplay());
                            bean.setRev(fileMetadata.getRev());
                            bean.setSize(fileMetadata.getSize());
                            bean.setFileType(fileType);
                            list.add(bean);
                        }
                    }

                    if (!result.getHasMore()) {
                        break;
                    }
                    result = client.files().listFolderContinue(result.getCursor());
                }
                return list;
            }

            @Override
            public void onSuccess(List list) {
                listener.onFileListLoaded(list);
            }
        });
    }


    @Override
    public void login(Context context, final ICloudCallBackListener listener) {
        // A saved credential alone is not proof of login, so the root folder is listed to check
        // that the token still works.
        if(getOAuthUtil().hasCredential()) {
            getClient();
            if(client==null) {
                listener.onLoginStateChanged(false);
                return;
            }

            ProgressDialog.showProgress(context);
            Rx2Util.subscribeComputationObserveMain(new SingleCall<Boolean>() {
                @Override
                public void onError(Throwable e) {
                    YLog.errorWithTag("XPlayer_CloudDisk",""+e.getMessage());
                    ProgressDialog.dismissProgress();
                    listener.onLoginStateChanged(false);
                }

                @Override
                public Boolean call() throws DbxException {
                    // The empty path is the root folder; its contents are discarded, and any error
                    // from an expired or revoked token goes to onError.
                    client.files().listFolder("");
                    return true;
                }

                @Override
                public void onSuccess(Boolean aBoolean) {
                    ProgressDialog.dismissProgress();
                    listener.onLoginStateChanged(true);
                }
            });

        } else {
            listener.onLoginStateChanged(false);
        }
    }


    @Override
    public boolean isLoggedIn() {
        // Reads and parses the stored credential on each call; if parsing fails, loadCredential
        // also clears the stored value.
        return getOAuthUtil().hasCredential();
    }


    @Override
    public void authenticate(Activity activity) {
        // Clearing first means the old account's client and stored credential cannot outlive a new
        // sign-in.
        logout(activity);
        getOAuthUtil().startOAuth(activity);
    }


    @Override
    public void logout(Activity activity) {
        getOAuthUtil().resetStoredCredential();
        // Dropping the cached client makes the next getClient rebuild it from whatever credential
        // is then available.
        client = null;
    }
}
