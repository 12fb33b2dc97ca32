/*
 * A single shared instance browses and downloads over FTP through the client held by
 * FileServerManager, using the host, port and credentials stored by setLoginInfo, which must be
 * called first. getFileList and downloadFile each disconnect and reconnect, run their work as
 * SingleCall jobs through Rx2Util, and report through IFileServerCallback: listings go to
 * onFilesLoaded, download progress to onItemClick, a finished download to onItemLongClick and a
 * failure to onItemDelete. The instance registers itself as the copy-stream listener, so the
 * fileBean, callback and fileOutputStream fields describe one download at a time, and starting
 * another replaces them. The ftpClient field used to abort transfers is assigned only in
 * getFileList.
 */
package com.weltatra.xplayer.module.fileservers.ftp;

import android.text.TextUtils;
import android.util.Log;

import com.weltatra.xplayer.bean.FileServerFileBean;
import com.weltatra.xplayer.common.Constans;
import com.weltatra.xplayer.module.fileservers.BaseFileServerManager;
import com.weltatra.xplayer.module.fileservers.IFileServerCallback;
import com.weltatra.xplayer.utils.FileServerManager;
import com.weltatra.xplayer.utils.Rx2Util;
import com.weltatra.xplayer.utils.SingleCall;
import com.weltatra.xplayer.utils.YLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPClientConfig;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.io.CopyStreamEvent;
import org.apache.commons.net.io.CopyStreamListener;

/**
 * Description : ftp的逻辑工具管理类
 */
public class FtpUtil extends BaseFileServerManager implements CopyStreamListener {
    private static FtpUtil instance = new FtpUtil();
    private FTPClient ftpClient;
    /**
     * Bean of the download last started; the progress listener and cancelDownloadFile both read
     * it.
     */
    private FileServerFileBean fileBean;
    /**
     * Stream of the active download, shared so closeFileAndDisconnect can close it; closing and
     * clearing it happen under this instance's lock.
     */
    private FileOutputStream fileOutputStream;

    private FtpUtil() {
    }

    public static FtpUtil getInstance() {
        return instance;
    }

    /**
     * Callback of the active download, used by the progress listener.
     */
    private IFileServerCallback callback;
    private OutputStream outputStream;
    private String host;
    private int port;
    private String username;
    private String password;

    public void setLoginInfo(String host, int port, String username, String password) {
        this.host = host;
        this.port = port;
        this.username = username;
        this.password = password;
    }

    @Override
    public void disconnect() {
        FileServerManager.getInstance().getFtpClient().disconnect();
    }

    @Override
    public void cancelDownloadFile(FileServerFileBean bean) {
        // Works on the download held in fileBean, not on the bean argument: it closes the stream,
        // aborts the transfer, then removes that download's temp file if it lies inside the temp
        // folder.
        closeFileAndDisconnect();
        File downTemp = new File(Constans.downloadDir + "temp/" + fileBean.getName());
        if (isInTempDir(downTemp) && downTemp.exists()) {
            downTemp.delete();
        }
    }

    /**
     * Compares canonical paths, which resolve ".." and links, and requires the base plus a
     * separator as prefix, so a name like "../a.mp4" that resolves to downloadDir/a.mp4, or a
     * sibling folder such as "temp2", fails. An IOException counts as outside.
     */
    private static boolean isInTempDir(File file) {
        try {
            String base = new File(Constans.downloadDir + "temp/").getCanonicalPath();
            return file.getCanonicalPath().startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Synchronized with the finally block in downloadFile, so only one thread closes and clears
     * the stream. Closing the channel releases the file lock taken during the download.
     */
    private synchronized void closeFileAndDisconnect() {
        if (fileOutputStream != null) {
            FileChannel channel = fileOutputStream.getChannel();
            try {
                //关闭文件流
                channel.close();
                fileOutputStream.close();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            fileOutputStream = null;
        }
        // The abort runs as a separate job; clearing the listener first stops further progress
        // callbacks for the aborted transfer.
        Rx2Util.subscribeComputationObserveMain(new SingleCall<Object>() {
            @Override
            public Object call() {
                try {
                    ftpClient.setCopyStreamListener(null);
                    ftpClient.abort();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
                return null;
            }
        });
        if (fileOutputStream != null) {
            try {
                fileOutputStream.flush();
                fileOutputStream.close();
            } catch (IOException e) {
                throw new RuntimeException(e);
            } finally {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
                fileOutputStream = null;
            }

        }
    }

    @Override
    public void downloadFile(FileServerFileBean bean, IFileServerCallback callback) {
        // Each call overwrites these fields, so progress and cancel refer to the newest download.
        this.fileBean = bean;
        this.callback = callback;
        // A leftover temp file of the same name is removed before the download starts.
        File downTemp = new File(Constans.downloadDir + "temp/" + fileBean.getName());
        if (isInTempDir(downTemp) && downTemp.exists()) {
            downTemp.delete();
        }
        Rx2Util.subscribeComputationObserveMain(new SingleCall<Boolean>() {
            @Override
            public Boolean call() throws IOException {
                // Each download drops any previous session and opens a fresh connection with the
                // stored login.
                disconnect();
                FileServerManager.getInstance().getFtpClient().connect(host, port, username, password);


                File localFile = new File(Constans.downloadDir + "temp/" + bean.getName());
                // A name that escapes the temp folder fails the job before any file is created,
                // which ends in onError.
                if (!isInTempDir(localFile)) {
                    throw new IOException("Invalid file name: " + bean.getName());
                }
                File parentFile = localFile.getParentFile();
                // mkdir creates only one level, the temp folder itself under downloadDir.
                if (!parentFile.exists()) {
                    parentFile.mkdir();
                }
                // onFileOpened receives the temp path before any bytes are retrieved.
                callback.onFileOpened(bean, localFile.getPath());

                outputStream = null;
                boolean success;

                try {
                    FTPClient client = FileServerManager.getInstance().getFtpClient().getClient();
                    // 设置进度条事件监听
                    client.setCopyStreamListener(FtpUtil.this);

                    // 设置BufferSize
                    client.setBufferSize(1024 * 1024);
                    fileOutputStream = new FileOutputStream(localFile);
                    //使用排他锁
                    FileChannel channel = fileOutputStream.getChannel();
                    // The exclusive lock is held until the channel is closed in the finally block
                    // or in closeFileAndDisconnect.
                    channel.lock();

                    client.setFileType(FTPClient.BINARY_FILE_TYPE);
                    client.enterLocalPassiveMode();
                    // The bean id is the remote path built by getFileList. A false result returns
                    // false, so onSuccess skips the completion callback but still closes up.
                    success = client.retrieveFile(bean.getId(), fileOutputStream);
                    if (!success) {
                        return false;
                    } else {
                        // Only a fully retrieved file is passed to downloadRenameAndSave.
                        downloadRenameAndSave(localFile, bean);
                        Log.e("Status", String.valueOf(success));
                    }
                } catch (Exception e) {
                    throw e;
                } finally {
                    // Takes the same lock as closeFileAndDisconnect, so whichever runs first
                    // closes the stream and the other finds it null.
                    synchronized (FtpUtil.this) {
                        if (fileOutputStream != null) {
                            FileChannel channel = fileOutputStream.getChannel();
                            fileOutputStream.close();
                            fileOutputStream = null;
                            channel.close();
                        }
                    }
                }
                return true;
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A failed download, including an invalid file name, is reported through
                // onItemDelete, then the stream and transfer are shut down.
                callback.onItemDelete(bean);
                closeFileAndDisconnect();

            }

            @Override
            public void onSuccess(Boolean aBoolean) {
                super.onSuccess(aBoolean);
                // Completion is reported through onItemLongClick only when retrieveFile succeeded.
                if (aBoolean) {
                    callback.onItemLongClick(bean);
                }
                closeFileAndDisconnect();
            }
        });
    }

    @Override
    public void getFileList(String currentPath, IFileServerCallback callback) {
        Rx2Util.subscribeComputationObserveMain(new SingleCall<List<FileServerFileBean>>() {
            @Override
            public List call() {
                List<FileServerFileBean> fileBeans = new ArrayList<>();
                try {
                    disconnect();
                    FileServerManager.getInstance().getFtpClient().connect(host, port, username, password);

                    // Assigning this field is what lets closeFileAndDisconnect abort later
                    // transfers.
                    ftpClient = FileServerManager.getInstance().getFtpClient().getClient();
                    // 设置ftp编码
                    String data_encoding = "UTF-8";
                    ftpClient.setControlEncoding(data_encoding);
                    // The first word of the server's system type reply picks the listing parser,
                    // e.g. "UNIX Type: L8" gives "UNIX".
                    FTPClientConfig conf = new FTPClientConfig(
                            ftpClient.getSystemType().split(" ")[0]);
                    conf.setServerLanguageCode("zh");
                    ftpClient.configure(conf);
                    ftpClient.enterLocalPassiveMode();

                    String path;
                    // A null or empty currentPath falls back to the working directory, which is also
                    // used to build every entry's id below.
                    if (TextUtils.isEmpty(currentPath)) {
                        path = ftpClient.printWorkingDirectory();
                    } else {
                        path = currentPath;
                    }
                    YLog.debug("----dir1-----" + path);
                    ftpClient.changeWorkingDirectory(path);
                    ftpClient.enterLocalPassiveMode();
                    // 列出该目录下的所有文件
                    FTPFile[] ftpFiles = ftpClient.listFiles(path);
                    YLog.debug("----dir1-----" + ftpFiles.length);

                    for (int i = 0; i < ftpFiles.length; i++) {
                        FileServerFileBean bean = new FileServerFileBean();
                        bean.setName(ftpFiles[i].getName());
                        bean.setSize(ftpFiles[i].getSize());
                        //路径
                        bean.setId(path + "/" + ftpFiles[i].getName());
                        // Directories are always kept, with type 0. Files are kept only when
                        // getFileType returns 1 (a video), and they are stored with that type.
                        if (ftpFiles[i].isDirectory()) {
                            bean.setFileType(0);
                            fileBeans.add(bean);
                        } else {
                            YLog.debug("----dir1----ftpFiles-");
                            if (FileServerFileBean.getFileType(ftpFiles[i].getName()) == 1) {
                                bean.setFileType(1);
                                fileBeans.add(bean);
                            }
                        }
                    }
                    return fileBeans;
                } catch (IOException e) {
                    // Wrapping the IOException sends the failure to onError, which reports it as a
                    // null listing.
                    throw new RuntimeException(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                callback.onFilesLoaded(null);
            }

            @Override
            public void onSuccess(List fileBeans) {
                super.onSuccess(fileBeans);
                callback.onFilesLoaded(fileBeans);
            }
        });
    }

    @Override
    public void bytesTransferred(CopyStreamEvent event) {
        // Forwards the event's counts to the numeric overload.
        bytesTransferred(event.getTotalBytesTransferred(), event.getBytesTransferred(), event.getStreamSize());
    }

    @Override
    public void bytesTransferred(long totalBytesTransferred, int bytesTransferred, long streamSize) {
        // Progress is reported only while the bean is marked as downloading.
        if (fileBean.isDownloading()) {
            // The percent uses the listed bean size, not streamSize, and multiplies before
            // dividing in long arithmetic: 5,242,880 bytes of 20,971,520 gives 25.
            int progress = (int) (totalBytesTransferred * 100 / fileBean.getSize());
            fileBean.setDownProgress(progress);
            callback.onItemClick(fileBean);
        }
    }

}
