/*
 * Wraps jcifs SmbFile access to an SMB share behind one shared instance to connect to a URL, list
 * folders and download a file into the temp directory. connectSMB stores the URL and its SmbFile
 * in smbFile. getFileList lists that SmbFile when no id is given, or replaces it with the given
 * folder, so connecting and listing share this field. connectSMB blocks the calling thread, while
 * a 10-second CountDownTimer reports failure if isConnecting is still true when it ends. Listing
 * and downloading are passed to Rx2Util as SingleCall tasks whose onSuccess and onError report to
 * the IFileServerCallback.
 */
package com.weltatra.xplayer.module.fileservers.smb;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.ViewUtils;
import com.weltatra.xplayer.base.ProgressDialog;
import com.weltatra.xplayer.bean.FileServerFileBean;
import com.weltatra.xplayer.module.fileservers.BaseFileServerManager;
import com.weltatra.xplayer.module.fileservers.IFileServerCallback;
import com.weltatra.xplayer.utils.Rx2Util;
import com.weltatra.xplayer.utils.SingleCall;
import com.weltatra.xplayer.utils.YLog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import jcifs.smb.SmbFile;
import jcifs.smb.SmbFileInputStream;

public class SmbUtils extends BaseFileServerManager {

    private static final SmbUtils INSTANCE = new SmbUtils();

    private static String currentPath = "/";

    public static SmbUtils getInstance(){
        return INSTANCE;
    }

    /**
     * Listener from the latest connectSMB; the timer's onFinish reports failure to it.
     */
    private OnSmbConnectListener mOnSmbConnectListener;
    private CountDownTimer mTimer;
    /**
     * True from just before the connect until it returns or fails; the timer reads it to tell
     * whether the connect is still pending.
     */
    private boolean isConnecting = false;
    /**
     * Stream of the running download; cancelDownloadFile closes it, so the copy loop's next write
     * throws and the download ends in onError.
     */
    private FileOutputStream mDownloadFileOutputSteam;

    private static final String TAG = "SmbUtils";

    // 连接超时计时，10秒内未连上则回调失败
    private void startTimer(OnSmbConnectListener mOnConnectListener){
        // The timer is created once on first use and restarted on each connect.
        Rx2Util.subscribeMainObserveComputation(new SingleCall<Boolean>() {

            @Override
            public Boolean call() throws Exception {
                if(mTimer == null){
                    // 10000 ms in all, with 1000 ms ticks: a tick that finds the connect finished
                    // cancels the timer, so onFinish fires only if the connect is still pending
                    // after 10 seconds.
                    mTimer = new CountDownTimer(10 * 1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            if(! isConnecting){
                                mTimer.cancel();
                            }
                        }

                        @Override
                        public void onFinish() {
                            if(isConnecting) {
                                // Clearing the flag before calling the listener means a second
                                // onFinish does not report failure again.
                                isConnecting = false;
                                if(mOnSmbConnectListener != null){
                                    mOnSmbConnectListener.onConnectFail();
                                }
                            }
                        }
                    };
                }
                mTimer.start();
                return false;
            }
        });
    }



    /**
     * 1 第一步，连接smb
     * @param address
     */
    SmbFile smbFile;
    /**
     * connect and canRead run on the caller's thread and block until they return; success is
     * reported only when the share is readable.
     */
    public SmbFile connectSMB(String address,OnSmbConnectListener mOnSmbConnectListener) {

        // Stored before anything can fail, so getRemoteUrl returns the last address tried even
        // after a failed connect.
        remoteUrl = address;
        this.mOnSmbConnectListener = mOnSmbConnectListener;
        try {
            smbFile = new SmbFile(remoteUrl);
            // Set before the timer starts, so its first tick does not cancel it.
            isConnecting = true;
            startTimer(mOnSmbConnectListener);
            smbFile.connect();
            if(mOnSmbConnectListener != null) {
                boolean isRead = smbFile.canRead();//连接成功
                isConnecting = false;
                if(isRead){
                    mOnSmbConnectListener.onConnectSuccess();
                }else{
                    mOnSmbConnectListener.onConnectFail();
                }
            }
        } catch (Exception e) {
            // Any exception, such as a malformed URL or an authentication error, ends in
            // onConnectFail when a listener was given.
            if(mOnSmbConnectListener != null) {
                isConnecting = false;
                mOnSmbConnectListener.onConnectFail();
            }
        }

        return smbFile;
    }


    public void disconnect(){
        if(smbFile != null){
            // Closes whichever SmbFile connectSMB or getFileList set last.
            smbFile.close();
            Log.i(TAG, "链接关闭");
        }
        isConnecting = false;
    }


    @Override
    public void cancelDownloadFile(FileServerFileBean bean) {
        // Closing this stream makes a running download fail on its next write, and that download's
        // onError then removes the item.
        if(mDownloadFileOutputSteam != null){
            try {
                mDownloadFileOutputSteam.close();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        mDownloadFileOutputSteam = null;
    }

    @Override
    public void downloadFile(FileServerFileBean bean, IFileServerCallback callback) {

        Rx2Util.subscribeIoObserveMain(new SingleCall<Boolean>() {
            private FileOutputStream mOutputStream;
            private InputStream mInputStream;

            @Override
            public Boolean call() throws Exception {

                // The file's own folder (its id up to the last slash), which need not be the
                // folder listed last.
                SmbFile[] files = new SmbFile(bean.getId().substring(0, bean.getId().lastIndexOf('/') + 1)).listFiles();
                // Matches by exact name within the file's folder; if nothing matches, downloadFile
                // stays null, getName throws, and the download ends in onError.
                SmbFile downloadFile = null;
                for(SmbFile file : files){
                    if(bean.getName().equals(file.getName())){
                        downloadFile = file;
                        break;
                    }
                }

                String fileName = downloadFile.getName();
                File outFile = new File(getTempDir() + fileName);
                mOutputStream = new FileOutputStream(outFile);
                // Shared so that cancelDownloadFile can close it in the middle of the copy.
                mDownloadFileOutputSteam = mOutputStream;

                // Also kept in mInputStream so onError can close it.
                InputStream inputStream = mInputStream = new BufferedInputStream(new SmbFileInputStream(downloadFile));


                ViewUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFileOpened(bean, outFile.getPath());
                    }
                });

                byte[] buffer = new byte[1024];
                long sum = 0;
                int current = 0;
                // The loop has no cancel check: it ends at end of file or when a write to a closed
                // stream throws.
                while((current = inputStream.read(buffer)) != -1){
                    mOutputStream.write(buffer, 0, current);
                    sum += current;
                    // Percent of the listed size: 5120 of 20480 bytes gives 25.
                    int progress = (int) ((double) (sum * 100) / bean.getSize());
                    Log.i(TAG, "progress:" +sum + "   " + progress);

                    ViewUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            bean.setDownProgress(progress);
                            callback.onItemClick(bean);
                        }
                    });
                }


                // Both streams are closed before downloadRenameAndSave, so the whole file is
                // written out before it is handed on.
                inputStream.close();
                mOutputStream.close();

                downloadRenameAndSave(outFile, bean);
                return true;
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);

                callback.onItemDelete(bean);

                if(mInputStream != null){
                    try {
                        mInputStream.close();
                    } catch (IOException e) {
                        Log.w(TAG, "close input failed", e);
                    }
                }
                if(mOutputStream != null){
                    try {
                        mOutputStream.close();
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                    // Clears the field only if a newer download has not already replaced it.
                    if(mDownloadFileOutputSteam == mOutputStream){
                        mDownloadFileOutputSteam = null;
                    }
                }
            }

            @Override
            public void onSuccess(Boolean result) {
                super.onSuccess(result);

                // call never returns false, so every successful download is reported as complete.
                callback.onItemLongClick(bean);

                if(mOutputStream != null){
                    try {
                        mOutputStream.close();
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                    if(mDownloadFileOutputSteam == mOutputStream){
                        mDownloadFileOutputSteam = null;
                    }
                }
            }

        });
    }

    @Override
    public void getFileList(String fileId, IFileServerCallback callback) {

        Rx2Util.subscribeIoObserveMain(new SingleCall<List<FileServerFileBean>>() {
            @Override
            public void onFinish() {
                ProgressDialog.dismissProgress();
            }

            @Override
            public List<FileServerFileBean> call() throws Exception {
                List<FileServerFileBean> allFileBean = new ArrayList<>();
                // An empty id lists the SmbFile from the last connect or listing; a non-empty id
                // replaces smbFile, so the next empty-id call lists that folder.
                if(!TextUtils.isEmpty(fileId)){
                    smbFile = new SmbFile(fileId);
                }

                YLog.debugWithTag("cai", "-----: " + smbFile.getPath());

                SmbFile[] files = smbFile.listFiles();
                for(SmbFile file : files){
                    FileServerFileBean fileBean = new FileServerFileBean();
                    Log.i(TAG, "fileName:" + file.getName() + " " + file.getAttributes());
                    // 文件夹
                    if(file.isDirectory()){
                        // Folders are type 0; files take a type from their name, and -1 marks
                        // names that are left out.
                        fileBean.setFileType(0);
                    }
                    // 文件
                    else {
                        fileBean.setFileType(FileServerFileBean.getFileType(file.getName()));
                    }

                    fileBean.setId(smbFile.getPath() + file.getName());
                    fileBean.setName(file.getName());
                    // Size in bytes, used as the base of the download percentage.
                    fileBean.setSize(file.getContentLengthLong());

                    if(fileBean.getFileType() != -1
                            && ! ".".equals(fileBean.getName()) && !"..".equals(fileBean.getName())){
                        allFileBean.add(fileBean);
                    }
                }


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


    /**
     * Last address passed to connectSMB; empty before the first call.
     */
    public String getRemoteUrl() {
        return remoteUrl;
    }

    public interface OnSmbConnectListener {
        void onConnectFail();
        void onConnectSuccess();
    }


    public String remoteUrl = "";
}
