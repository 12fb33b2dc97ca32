/*
 * Provides the shared base for cloud-disk providers: subclasses supply listing, login and
 * download, while this class holds the download listener, the open output stream and an Rx
 * subscription, all of which finishing, failure and cancellation work on. A download writes into a
 * file under the temp directory and reports throttled progress through updateProgress. When it
 * completes, finishDownload moves the temp file to a free name in the download directory, extracts
 * a cover, saves a VideoBean record and reports success or failure. notifyDownloadFailed reports
 * the error first and then calls cancelDownload, which closes the stream and disposes the
 * subscription.
 */
package com.weltatra.xplayer.module.clouddisk.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.weltatra.xplayer.bean.CloudFileBean;
import com.weltatra.xplayer.bean.VideoBean;
import com.weltatra.xplayer.common.Constans;
import com.weltatra.xplayer.module.clouddisk.ICloudCallBackListener;
import com.weltatra.xplayer.module.clouddisk.ICloudDownListener;
import com.weltatra.xplayer.utils.CommonUtils;
import com.weltatra.xplayer.utils.Rx2Util;
import com.weltatra.xplayer.utils.YLog;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileOutputStream;

public abstract class CloudBaseCore {
    /**
     * Set by subclasses when a download starts; each callback in this class checks it for null
     * before use.
     */
    protected ICloudDownListener downListener;

    protected Disposable disposable;
    protected long resumeOffset = 0;
    private long lastProgressTime = 0;
    /**
     * In milliseconds; updateProgress fires only when strictly more than this has passed since the
     * last update it fired.
     */
    private final long progressInterval = 500; // 500ms 更新一次 UI
    /**
     * Stream of the running download; cancelDownload closes it and sets it to null, and its being
     * non-null is how cancelDownload tells that a download was open.
     */
    protected FileOutputStream outputStream;

    public abstract void startDownload(CloudFileBean cloudFileBean, ICloudDownListener listener);

    public abstract void listFiles(String folderId, ICloudCallBackListener callBackListener);

    public abstract void login(Context context, ICloudCallBackListener callBackListener);

    public abstract boolean isLoggedIn();

    public abstract void authenticate(Activity activity);

    public abstract void logout(Activity activity);

    /**
     * 通知当前任务被取消，子类可覆写以执行额外清理
     * @param task 对应的文件，若无法确定则传 null
     * @param reason 取消原因
     */
    public void onTaskCancelled(CloudFileBean task, String reason) {
        // 默认空实现，子类按需覆写
    }

    /**
     * The listener is told before cleanup, and an exception thrown while closing is caught and
     * printed inside cancelDownload.
     */
    public void notifyDownloadFailed(CloudFileBean task, String message) {
        if (downListener != null) {
            downListener.onDownloadFailed(task, message);
        }
        // 确保流和资源被清理
        cancelDownload(message);
    }

    public void cancelDownload(String reason) {
        try {
            if (outputStream != null) {
                outputStream.close();
                outputStream = null;
                YLog.infoWithTag("XPlayer_CloudDisk", "downLoadOutputStream cancelTask");
                // Invoked only when a stream was open, and always with a null task, since this
                // method does not know which file was being written.
                onTaskCancelled(null, reason);
            }
            Rx2Util.disposeQuietly(disposable);
        }catch (Exception e){
            e.printStackTrace();;
        }
    }


    public boolean supportsPause() {
        return false;
    }

    protected String getTempDir() {
        // The folder and its parents are created on each call, so callers can create files in it
        // straight away; downloadDir must end with a separator because "temp/" is appended
        // directly.
        String tempPath = Constans.downloadDir + "temp/";
        new File(tempPath).mkdirs();
        return tempPath;
    }

    /**
     * Handle a callback intent for cloud providers that need it
     * Default implementation does nothing
     */
    public void handleIntent(android.content.Intent intent, ICloudCallBackListener callback) {
        // Default: do nothing
    }


    protected void finishDownload(File tempFile, CloudFileBean task) {
        // Resolving the path also rewrites the task's name, which saveVideoRecord later uses to
        // rebuild the same path.
        String filePath = resolveUniquePath(task);
        YLog.warnWithTag("XPlayer_CloudDisk", "renameTo -->"+task.getName());
        tempFile.renameTo(new File(filePath));

        // 提取封面
        String coverPath = CommonUtils.extractCoverIcon(filePath);
        // The image is set only when extraction returns a non-empty path; otherwise the task keeps
        // its previous image.
        if (!TextUtils.isEmpty(coverPath)) task.setImg(coverPath);
        
        // 保存数据库并回调结果
        if (saveVideoRecord(task)) {
            if (downListener != null) downListener.onDownloadSuccess(task);
        } else {
            if (downListener != null) downListener.onDownloadFailed(task, "complete error");
        }
    }

    /**
     * 处理文件名冲突：若目标文件已存在，自动追加 (1), (2) 等后缀
     * @return 可用的文件绝对路径
     */
    private String resolveUniquePath(CloudFileBean task) {
        // Keeps only the last path segment, so the file lands directly in the download directory.
        String name = new File(task.getName()).getName();
        String fileName = name;
        String filePath = Constans.downloadDir + fileName;
        int counter = 1;
        // Example: if "a.mp4" exists, "a(1).mp4" is tried, then "a(2).mp4", and so on. After 199
        // tries the last candidate is returned without another check.
        while (counter < 200 && new File(filePath).exists()) {
            String base = name;
            String ext = "";
            int dot = name.lastIndexOf(".");
            // A dot at index 0 does not count as an extension, so ".cfg" becomes ".cfg(1)" and
            // "movie" becomes "movie(1)".
            if (dot > 0) {
                base = name.substring(0, dot);
                ext = name.substring(dot);
            }
            fileName = base + "(" + counter + ")" + ext;
            filePath = Constans.downloadDir + fileName;
            YLog.infoWithTag("XPlayer_CloudDisk", "changeName -->" + filePath);
            counter++;
        }
        // Stored back on the task so the database record and the listener see the final name.
        task.setName(fileName);
        return filePath;
    }

    /** 保存文件记录到数据库 */
    private boolean saveVideoRecord(CloudFileBean task) {
        VideoBean video = new VideoBean();
        video.setFileName(task.getName());
        video.setPath(Constans.downloadDir + task.getName());
        video.setSize(task.getSize());
        video.setDuration(task.getDuration());
        video.setPreviewImagePath(task.getImg());
        // A false result makes finishDownload report "complete error" instead of success.
        return video.save();
    }

    /**
     * 节流：距离上次回调超过 interval 时，更新进度并触发 UI 回调
     * @param task 当前下载任务
     * @param currentRead 已读取字节数
     * @param totalSize 文件总大小
     */
    public void updateProgress(CloudFileBean task, long currentRead, long totalSize) {
        long now = System.currentTimeMillis();
        // The timestamp is shared by the whole instance, so throttling applies across every task
        // this object reports on.
        if (now - lastProgressTime > progressInterval) {
            lastProgressTime = now;
            if (totalSize > 0) {
                // Example: 250 of 1000 bytes gives 0.25 * 100 = 25. A total of zero or less leaves
                // the old progress value in place, but the listener is still notified.
                task.setDownProgress((int) (currentRead / (totalSize*1.f) * 100));
            }
            if (downListener != null) {
                downListener.onDownloadProgress(task);
            }
            YLog.infoWithTag("XPlayer_CloudDisk", task.getName()+"  "+task.getDownProgress() + "%  ");
        }
    }

}
