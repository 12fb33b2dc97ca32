/*
 * Reports that a DownloadCore makes back to DownloadManager, which handles all five in one switch
 * on the task's state.
 */
package com.weltatra.xplayer.download;

import com.weltatra.xplayer.bean.DownLoadTask;

public interface IDownloadCoreListener {
    void onTaskPrepared(DownLoadTask task);
    void onTaskPaused(DownLoadTask task);
    void onTaskFailed(DownLoadTask task);
    void onTaskRunning(DownLoadTask task);
    void onTaskCompleted(DownLoadTask task);
}
