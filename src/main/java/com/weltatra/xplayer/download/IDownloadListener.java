/*
 * Receives DownloadManager's task events; DownloadManager passes onTaskException an empty message
 * and code 11 or 8.
 */
package com.weltatra.xplayer.download;

import com.weltatra.xplayer.bean.DownLoadTask;

public interface IDownloadListener {
    default void onReset() {
    }

    void onTaskAdded(DownLoadTask task);

    void onTaskUpdated(DownLoadTask task);

    void onTaskException(DownLoadTask task, String message, int code);

    void onTaskCancelled(DownLoadTask task);


    void onTaskFinished(DownLoadTask task);

}
