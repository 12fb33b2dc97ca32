/*
 * Wraps one shared JSch SSH session and SFTP channel to connect with a password, list remote
 * folders and download a file into the temp directory. connect must succeed before getFileList or
 * downloadFile, because both open further sftp channels from the stored session. Each task is
 * passed to Rx2Util.subscribeIoObserveMain as a SingleCall: call() does the remote work, and its
 * result goes to onSuccess or onError, which report to the listener or the IFileServerCallback.
 * downloadFile and cancelDownloadFile share the isDownloading flag and the
 * mDownloadFileOutputSteam stream, and the stream is only touched while holding the instance lock.
 */
package com.weltatra.xplayer.module.fileservers.sftp;

import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.ViewUtils;
import com.weltatra.xplayer.base.ProgressDialog;
import com.weltatra.xplayer.bean.FileServerFileBean;
import com.weltatra.xplayer.module.fileservers.BaseFileServerManager;
import com.weltatra.xplayer.module.fileservers.IFileServerCallback;
import com.weltatra.xplayer.utils.Rx2Util;
import com.weltatra.xplayer.utils.SingleCall;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

public class SftpUtil extends BaseFileServerManager {

    private static final String TAG = "SftpUtil";

    /**
     * Set by connect and used as the source of every later sftp channel; it stays null until
     * connect runs.
     */
    private Session session = null;
    /**
     * downloadFile replaces this with a new channel; getFileList only checks it for null and then
     * opens a channel of its own.
     */
    private ChannelSftp channelSftp = null;
    private static final int SFTP_PORT = 22;

    private static SftpUtil instance = new SftpUtil();
    /**
     * Stream of the running download, shared with cancelDownloadFile; both sides use it under
     * synchronized(this), so a cancel closes it between buffer writes rather than during one.
     */
    private FileOutputStream mDownloadFileOutputSteam;

    /**
     * Cleared by cancelDownloadFile; downloadFile reads it after the copy loop to decide whether
     * the file is kept.
     */
    private boolean isDownloading = false;

    private SftpUtil(){}

    public static SftpUtil getInstance(){
        return instance;
    }

    @Override
    public void cancelDownloadFile(FileServerFileBean bean) {
        // Cleared before taking the lock, so a download loop that ends after this point returns
        // false instead of saving a partial file.
        isDownloading = false;

        synchronized (this) {
            if(mDownloadFileOutputSteam != null){
                try {
                    mDownloadFileOutputSteam.close();
                } catch (IOException e) {
                    Log.i(TAG, e.toString());
                }
            }
            // Once the field is null, the download loop's null check breaks out before its next
            // write.
            mDownloadFileOutputSteam = null;
        }

        // This is the same temp-dir path that downloadFile writes to, so the partial file is
        // removed.
        File downFile = new File(getTempDir(), bean.getName());
        if(downFile.exists()){
            downFile.delete();
        }
    }

    /**
     * Uses the standard SSH port 22.
     */
    public void connect(String username, String password, String host, OnConnectListener mOnConnectListener){
        connect(username, password, host, SFTP_PORT, mOnConnectListener);
    }


    /**
     * Both fields must have been set by an earlier successful connect.
     */
    public void disconnect(){
        Log.i(TAG, "disconnect");
        channelSftp.disconnect();
        session.disconnect();
    }


    public void connect(String username, String password, String host, int port, OnConnectListener mOnConnectListener){
        Rx2Util.subscribeIoObserveMain(new SingleCall<Boolean>() {
            @Override
            public Boolean call(){

                try {
                    JSch jSch = new JSch();
                    session = jSch.getSession(username, host, port);
                    session.setPassword(password);

                    Properties sshConfig = new Properties();
                    // With StrictHostKeyChecking off, JSch accepts a host key it has not seen
                    // before instead of failing the connect.
                    sshConfig.put("StrictHostKeyChecking", "no");
                    session.setConfig(sshConfig);
                    // Waits up to 8000 ms; a timeout throws and becomes false below.
                    session.connect(8000);

                    channelSftp = (ChannelSftp) session.openChannel("sftp");
                    channelSftp.connect();

                } catch (Throwable e) {
                    // Every failure (bad password, unreachable host, timeout) is logged and
                    // reduced to false, so the listener only learns success or failure.
                    Log.e(TAG, e.toString());
                    return false;
                }

                return true;
            }

            @Override
            public void onSuccess(Boolean aBoolean) {
                super.onSuccess(aBoolean);

                // The boolean from call decides which of the listener's two methods runs.
                if(aBoolean){
                    Log.i(TAG, "连接成功");
                    mOnConnectListener.onConnectSuccess();
                }else{
                    Log.e(TAG, "连接失败");
                    mOnConnectListener.onConnectFail();
                }
            }
        });
    }


    public interface OnConnectListener{
        void onConnectSuccess();
        void onConnectFail();
    }

    @Override
    public void downloadFile(FileServerFileBean bean, IFileServerCallback callback) {
        // Set before the task is queued, so a cancel arriving at any later time clears it.
        isDownloading = true;
        Rx2Util.subscribeIoObserveMain(new SingleCall<Boolean>() {
            private FileOutputStream outputStream;

            @Override
            public Boolean call() throws Exception {


                // Each download gets a fresh channel from the same session, but only when a
                // channel already exists, which is the case after connect succeeded.
                if(channelSftp != null){
                    channelSftp.disconnect();
                    channelSftp = null;

                    channelSftp = (ChannelSftp) session.openChannel("sftp");
                    channelSftp.connect();
                }


                String id = bean.getId();
                // The id is the full remote path built by getFileList; try-with-resources closes
                // the remote stream on every exit, including break and exceptions.
                try (InputStream input = channelSftp.get(id)) {

                    File file = new File(getTempDir(), bean.getName());

                    // Publishing the stream under the lock means cancelDownloadFile either sees
                    // this stream and closes it, or sees null.
                    synchronized (SftpUtil.this) {
                        outputStream = new FileOutputStream(file);
                        mDownloadFileOutputSteam = outputStream;
                    }


                    // Hands the local path to the caller as soon as the file exists, before any
                    // bytes are copied.
                    ViewUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFileOpened(bean, file.getPath());
                        }
                    });

                    byte[] buffer = new byte[1024];
                    long sum = 0;
                    int current = 0;
                    while((current = input.read(buffer)) != -1){
                        // Also stops when the bean itself is no longer marked as downloading.
                        if(!bean.isDownloading()){
                            break;
                        }

                        synchronized (SftpUtil.this) {
                            // Null means cancelDownloadFile has already closed the stream, so a
                            // write would throw.
                            if(mDownloadFileOutputSteam == null){
                                break;
                            }
                            outputStream.write(buffer, 0, current);
                        }
                        sum += current;
                        // Percent of the listed size: 3072 of 10240 bytes gives 30. With a size of
                        // 0 the double division gives infinity, which the int cast turns into
                        // Integer.MAX_VALUE.
                        int progress = (int) ((double) (sum * 100) / bean.getSize());
                        Log.i(TAG, "progress:" +sum + "   " + progress);

                        // progress is a fresh local on each pass, so each posted runnable reports
                        // its own chunk's value.
                        ViewUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                bean.setDownProgress(progress);
                                callback.onItemClick(bean);
                            }
                        });
                    }


                    // A download cancelled through cancelDownloadFile skips downloadRenameAndSave,
                    // and the partial file stays for cancelDownloadFile to delete.
                    if(isDownloading) {
                        downloadRenameAndSave(file, bean);
                        isDownloading = false;
                        return true;
                    }
                    return false;
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                // Any exception in call, such as a missing remote path, removes the item through
                // onItemDelete before the local stream is closed.
                callback.onItemDelete(bean);

                if(outputStream != null){
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                    // Clears the shared field only if it still points at this download's stream,
                    // so a newer download's stream is left alone.
                    if(mDownloadFileOutputSteam == outputStream){
                        mDownloadFileOutputSteam = null;
                    }
                }
            }

            @Override
            public void onSuccess(Boolean result) {
                super.onSuccess(result);
                if(result){
                    // Completion is reported only for a true result; a cancelled download gets no
                    // callback here.
                    callback.onItemLongClick(bean);
                }

                if(outputStream != null){
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                    if(mDownloadFileOutputSteam == outputStream){
                        mDownloadFileOutputSteam = null;
                    }
                }
            }
        });
    }





    @Override
    public void getFileList(String fileId, IFileServerCallback callback) {
        // A null or empty id lists the root folder.
        if(TextUtils.isEmpty(fileId)){
            fileId = "/";
        }
        Log.i(TAG, "getFileList:" + fileId);

        String finalFileId = fileId;

        Rx2Util.subscribeIoObserveMain(new SingleCall<List<FileServerFileBean>>() {
            @Override
            public void onFinish() {
                ProgressDialog.dismissProgress();
            }

            @Override
            public List<FileServerFileBean> call() throws Exception {
                // The listing uses its own channel and disconnects it in finally, so the download
                // channel in channelSftp is left as it was.
                ChannelSftp listChannel = channelSftp;
                if(listChannel != null){
                    listChannel = (ChannelSftp) session.openChannel("sftp");
                    listChannel.connect();
                }

                List<FileServerFileBean> allFileBean = new ArrayList<>();
                Vector<ChannelSftp.LsEntry> ls = null;
                try {
                    ls = listChannel.ls(finalFileId);
                } finally {
                    listChannel.disconnect();
                }
                // ls includes the . and .. entries, which the filter below drops.
                ls.forEach(file -> {
                    FileServerFileBean fileBean = new FileServerFileBean();
                    Log.i(TAG, "fileName:" + file.getFilename() + " " + file.getAttrs());
                    // 文件夹
                    if(file.getAttrs().isDir()){
                        // Folders are type 0; files take a type from their name, and -1 marks
                        // names that are left out of the list.
                        fileBean.setFileType(0);
                    }
                    // 文件
                    else{
                        fileBean.setFileType(FileServerFileBean.getFileType(file.getFilename()));
                    }

                    // The id joins the listed folder and the name with /, so listing / gives ids
                    // such as //a.mp4, which downloadFile passes to get unchanged.
                    fileBean.setId(finalFileId + "/" + file.getFilename());
                    fileBean.setName(file.getFilename());
                    fileBean.setSize(file.getAttrs().getSize());

                    if(fileBean.getFileType() != -1
                            && ! ".".equals(fileBean.getName()) && !"..".equals(fileBean.getName())){
                        allFileBean.add(fileBean);
                    }
                });
                return allFileBean;
            }

            @Override
            public void onSuccess(List<FileServerFileBean> results) {
                callback.onFilesLoaded(results);
            }

            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
                // A null list tells the callback that the listing failed.
                callback.onFilesLoaded(null);
            }
        });
    }



}
