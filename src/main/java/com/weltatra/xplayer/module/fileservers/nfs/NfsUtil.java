/*
 * A single shared instance browses and downloads files over NFSv3 through a lazily built Nfs3
 * client. connect stores the server and export and builds the client. getClient builds a client
 * only when none is cached, so switching servers needs disconnect first, which drops the cached
 * one. getFileList and downloadFile run as SingleCall jobs through Rx2Util and report through
 * IFileServerCallback: listings via onFilesLoaded, progress via onItemClick, completion via
 * onItemLongClick and failure via onItemDelete. The fileOutputStream field holds the active
 * download's stream so cancelDownloadFile can close it.
 */
package com.weltatra.xplayer.module.fileservers.nfs;

import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.ViewUtils;
import com.weltatra.xplayer.bean.CloudFileBean;
import com.weltatra.xplayer.bean.FileServerFileBean;
import com.weltatra.xplayer.module.fileservers.BaseFileServerManager;
import com.weltatra.xplayer.module.fileservers.IFileServerCallback;
import com.weltatra.xplayer.utils.Rx2Util;
import com.weltatra.xplayer.utils.SingleCall;
import com.weltatra.xplayer.utils.YLog;
import com.emc.ecs.nfsclient.nfs.io.Nfs3File;
import com.emc.ecs.nfsclient.nfs.io.NfsFileBase;
import com.emc.ecs.nfsclient.nfs.io.NfsFileInputStream;
import com.emc.ecs.nfsclient.nfs.nfs3.Nfs3;
import com.emc.ecs.nfsclient.rpc.CredentialUnix;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NfsUtil extends BaseFileServerManager {
    public String tag = "NfsUtil";
    private static final NfsUtil instance = new NfsUtil();
    private String serverIp = "192.168.31.199";
    private String exportPath = "/opt/nfs/jenkins";
    private Nfs3 nfsClient;
    private FileOutputStream fileOutputStream;

    private NfsUtil() {}

    /**
     * Returns whether a client exists afterwards; a cached client is kept, so the new server and
     * export take effect only after disconnect.
     */
    public boolean connect(String serverIp, String exportPath) {
        this.serverIp = serverIp;
        this.exportPath = exportPath;
        getClient();
        return nfsClient != null;
    }

    /**
     * Paths are made absolute, e.g. "movies/a.mp4" becomes "/movies/a.mp4"; any failure, including
     * a missing client, is logged and yields null.
     */
    private Nfs3File getFile(String path) {
        try {
            if (!path.startsWith("/")) {
                path = "/" + path;
            }
            return getClient().newFile(path);
        } catch (Exception e) {
            YLog.error(e.getMessage());
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null when no file handle could be made, which getFileList treats as an empty
     * listing.
     */
    private List listDirectory(String path) throws IOException {
        NfsFileBase nfsFileBase = getFile(path);
        if (nfsFileBase != null) {
            return nfsFileBase.listFiles();
        }
        return null;
    }

    public static NfsUtil getInstance() {
        return instance;
    }

    /**
     * Builds the client once and caches it; on failure the field stays null and the next call
     * tries again.
     */
    private Nfs3 getClient() {
        if (nfsClient == null) {
            try {
                nfsClient = new Nfs3(serverIp, exportPath, new CredentialUnix(), 6);
            } catch (Exception e) {
                e.printStackTrace();
                YLog.error(e.getMessage());
            }
        }
        return nfsClient;
    }

    @Override
    public void cancelDownloadFile(FileServerFileBean bean) {
        // Closing the active stream makes the next write in downloadFile's loop throw, so that
        // download ends in onError and is reported through onItemDelete.
        if (fileOutputStream != null) {
            try {
                fileOutputStream.close();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            fileOutputStream = null;
        }
    }

    @Override
    public void disconnect() {
        // Only drops the reference; the next getClient builds a new client.
        nfsClient = null;
    }

    @Override
    public void downloadFile(FileServerFileBean bean, IFileServerCallback callback) {
        Rx2Util.subscribeComputationObserveMain(new SingleCall<Boolean>() {
            private FileOutputStream outputStream;

            @Override
            public Boolean call() throws IOException {
                String fileId = bean.getId();

                // The bean id is the remote path set by getFileList.
                InputStream inputStream = new NfsFileInputStream(getFile(fileId));

                File localFile = new File(getTempDir(), bean.getName());
                // Canonical paths resolve ".." and links, so a name such as "../a.mp4" falls
                // outside the temp folder and is rejected.
                String tempDirPath = new File(getTempDir(), ".").getCanonicalPath();
                if (!localFile.getCanonicalPath().startsWith(tempDirPath + File.separator)) {
                    // The input is closed here because the try block that closes it has not been
                    // entered yet.
                    inputStream.close();
                    throw new IOException("Invalid file name: " + bean.getName());
                }
                try {
                outputStream = new FileOutputStream(localFile);
                // Stored in the shared field so cancelDownloadFile can close it mid-transfer.
                fileOutputStream = outputStream;
                // onFileOpened and each progress update are posted to the UI thread.
                ViewUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFileOpened(bean, localFile.getPath());
                    }
                });


                byte[] buffer = new byte[1024];
                int len = -1;
                // 写入文件
                long total = 0;
                while ((len = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, len);
                    total += len;
                    // The percent uses the listed size, e.g. 1,024 of 4,096 bytes gives 25; a UI
                    // update is posted after every chunk of up to 1,024 bytes.
                    int progress = (int) ((double) (100 * total) / bean.getSize());

                    Log.i(tag, "progress:" + total + "   " + progress);
                    ViewUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            bean.setDownProgress(progress);
                            callback.onItemClick(bean);

                        }
                    });
                }
                // Only a fully copied file is passed to downloadRenameAndSave.
                downloadRenameAndSave(localFile, bean);
                } finally {
                    // Only the input is closed here; the output stream is closed in onSuccess or
                    // onError.
                    inputStream.close();
                }

                return true;
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);

                callback.onItemDelete(bean);
                // This download's stream is closed on both outcomes, and the shared field cleared
                // if it still holds it, so a later cancel never finds a finished download's stream.
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e1) {
                        throw new RuntimeException(e1);
                    }
                    if (fileOutputStream == outputStream) {
                        fileOutputStream = null;
                    }

                }
            }

            @Override
            public void onSuccess(Boolean aBoolean) {
                super.onSuccess(aBoolean);
                // Completion is reported through onItemLongClick.
                callback.onItemLongClick(bean);
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                    if (fileOutputStream == outputStream) {
                        fileOutputStream = null;
                    }
                }
            }
        });
    }

    @Override
    public void getFileList(String dir, IFileServerCallback callback) {
        YLog.info("getFileList dir = " + dir);

        Rx2Util.subscribeComputationObserveMain(new SingleCall<List<FileServerFileBean>>() {
            @Override
            public List call() throws IOException {
                List<FileServerFileBean> fileBeans = new ArrayList<>();

                List list;
                // An empty or null dir lists the export root.
                if (TextUtils.isEmpty(dir)) {
                    list = listDirectory("/");
                } else {
                    list = listDirectory(dir);
                }
                if (list != null) {
                    Iterator iterator = list.iterator();
                    while (iterator.hasNext()) {
                        Nfs3File file = (Nfs3File) iterator.next();

                        if (file.isFile()) {
                            int fileType = CloudFileBean.getFileType(file.getName());
                            // Files whose type CloudFileBean does not recognise (-1) are left out.
                            if (fileType == -1) {
                                continue;
                            }

                            FileServerFileBean bean = new FileServerFileBean();
                            bean.setId(file.getPath());
                            bean.setName(file.getName());
                            bean.setSize(file.length());
                            bean.setFileType(fileType);

                            fileBeans.add(bean);
                        }
                        // Only files carry a size; directories are added with type 0 and no size.
                        if (file.isDirectory()) {
                            FileServerFileBean bean = new FileServerFileBean();
                            bean.setId(file.getPath());
                            bean.setName(file.getName());
                            bean.setFileType(0);

                            fileBeans.add(bean);
                        }
                    }
                }
                return fileBeans;
            }

            @Override
            public void onSuccess(List fileBeans) {
                callback.onFilesLoaded(fileBeans);
            }

            // A failed listing is reported as null, as the other managers do.
            @Override
            public void onError(Throwable e) {
                callback.onFilesLoaded(null);
            }
        });
    }

}
