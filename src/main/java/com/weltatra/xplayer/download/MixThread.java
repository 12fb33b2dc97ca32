/*
 * Merges a task's separate video and audio parts into its final file with
 * RxFFmpegUtils.mixStreams, and reports through IConstantCallBack: 1 for success, 0 for a failed
 * merge and -1 when a part is missing. Before merging, mix reports success at once if the final
 * file exists and both parts are gone. A successful merge deletes both parts. A failure with
 * message "try" runs mix again, and a failure counts as success when the task is already in state
 * 1 or the output file exists.
 */
package com.weltatra.xplayer.download;

import com.weltatra.xplayer.base.App;
import com.weltatra.xplayer.bean.DownLoadTask;
import com.weltatra.xplayer.common.IConstantCallBack;
import com.weltatra.xplayer.utils.YLog;

import java.io.File;

import sg.weltatra.ffmpeg.RxFFmpegListener;
import sg.weltatra.ffmpeg.RxFFmpegUtils;

public class MixThread {
    private final IConstantCallBack callback;

    public MixThread(IConstantCallBack callback){
        this.callback = callback;
    }

    public void mix(final DownLoadTask task) {
        try {
            File mfile = new File(task.getFilepath() + task.getName());
            File vfile = new File(task.getFilepath() + task.getVname());
            File afile = new File(task.getFilepath() + task.getAname());
            if (mfile.exists() && !vfile.exists() && !afile.exists()) {
                callback.onCallBack(1);
                return;
            }

            if (!vfile.exists() || !afile.exists()) {
                callback.onCallBack(-1);
                return;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        final String vfile = task.getFilepath() + task.getVname();
        final String afile = task.getFilepath() + task.getAname();
        // Only the .webm extension becomes .mp4, e.g. "My Trip.WEBM" becomes "My Trip.mp4".
        // mixTask saves the renamed task.
        if (task.getName().toLowerCase().endsWith(".webm")) {
            task.setName(task.getName().substring(0, task.getName().length() - ".webm".length()) + ".mp4");
        }
        final String mfile = task.getFilepath() + task.getName();
        RxFFmpegUtils.mixStreams(App.getInstance(), vfile,afile,mfile,new RxFFmpegListener() {
            @Override
            public void onSuccess() {
                YLog.debugWithTag("DownloadManager","合并完成");
                YLog.debugWithTag("DownloadManager",vfile + "\n" + afile);
                try {
                    File delefile = new File(vfile);
                    if (delefile.exists()) delefile.delete();
                    YLog.debugWithTag("DownloadManager","删除文件--vfile");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    File delefile = new File(afile);
                    if (delefile.exists()) delefile.delete();
                    YLog.debugWithTag("DownloadManager","删除文件--afile");

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // onSuccess is also called from onFailed, so the parts are deleted on those paths
                // too before 1 is reported.
                callback.onCallBack(1);
            }

            @Override
            public void onFailed(int resultCode, String message) {
                if ("try".equals(message)) {
                    // The rerun starts again from the file checks; by then the name already ends
                    // in .mp4, so the rename is not repeated.
                    mix(task);
                    return;
                }

                if (task.getState() == 1) {
                    onSuccess();
                    return;
                }
                // The output file can exist even though the merge call failed; it is then kept and
                // the parts are removed.
                if (new File(mfile).exists()) {
                    onSuccess();
                    return;
                }
                YLog.debugWithTag("DownloadManager","合并出错 message " + message);
                callback.onCallBack(0);

            }

            @Override
            public void onProgress(int progress, long l) {
                YLog.debugWithTag("DownloadManager","合并进度 progress " + progress);
            }

            @Override
            public void onMessage(String message) {

            }
        });
    }
}
