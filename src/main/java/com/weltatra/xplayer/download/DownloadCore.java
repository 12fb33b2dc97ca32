/*
 * Downloads a task's media either as nine byte ranges fetched in parallel over HTTP or, for URLs
 * that M3U8Utils accepts, through VideoDownloadManager. The ranged path probes the content length
 * and preallocates one shared .tmp file. Each slice thread then writes its part at its own offset
 * and records its next offset in a small cache file, so a later run resumes every slice where it
 * stopped. Those threads post what-codes to this Handler, and handleMessage updates the
 * DownLoadTask and notifies IDownloadCoreListener. When video and audio come separately
 * (getMixVideo() == 1), the video URL is fetched first and the audio second, while m3u8 results
 * with separate ts and aac parts are joined by RxFFmpegUtils. Errors set state and schedule
 * STATE_RELEASE five seconds later, which hands the task to listener.onTaskCompleted.
 */
package com.weltatra.xplayer.download;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.FileUtils;
import com.weltatra.xplayer.base.App;
import com.weltatra.xplayer.bean.DownLoadTask;
import com.weltatra.xplayer.bean.DownloadTaskM3u8;
import com.weltatra.xplayer.utils.CommonUtils;
import com.weltatra.xplayer.utils.Rx2Util;
import com.weltatra.xplayer.utils.SingleCall;
import com.weltatra.xplayer.utils.YLog;
import com.weltatra.xplayer.vip.VipConstant;
import com.google.common.io.Files;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import sg.weltatra.ffmpeg.RxFFmpegListener;
import sg.weltatra.ffmpeg.RxFFmpegUtils;
import sg.jeffmony.downloader.VideoDownloadManager;
import sg.jeffmony.downloader.listener.DownloadListener;
import sg.jeffmony.downloader.m3u8.M3U8Utils;
import sg.jeffmony.downloader.model.VideoTaskItem;

/**
 * Created with Handler's implicit no-argument constructor, so it binds to the looper of the
 * creating thread, and every handleMessage case runs there.
 */
public class DownloadCore extends Handler {

    private static final String DOWNLOAD_TAG = "DownloadManager";

    /**
     * taskType holds one of these or its default 0; the nine-range path runs while it is 0.
     */
    private static final int TYPE_M3U8 = 1;
    private static final int TYPE_HTTP = 2;

    //消息类型
    private static final int STATE_DOWNLOAD_PROGRESS = 1;
    /**
     * Handler what-values, separate from the task states below even where numbers coincide
     * (STATE_DOWNLOAD_COMPLETE and STATE_PAUSED are both 2).
     */
    private static final int STATE_DOWNLOAD_COMPLETE = 2;
    private static final int STATE_PREPARED = 3;
    private static final int STATE_FAILED = 4;
    /**
     * Posted directly when a slice thread ends while stopped, and five seconds after any
     * sendError; it passes whatever state holds to listener.onTaskCompleted.
     */
    private static final int STATE_RELEASE = 5;
    /**
     * Posted two seconds after the video part of a mixed task completes, so the audio URL starts
     * from the handler thread.
     */
    private static final int STATE_DOWNLOAD_TS_START = 6;

    //任务状态及错误码
    private static final int STATE_PAUSED = 2;
    /**
     * Task states written both to the state field and, through setState, to the DownLoadTask.
     */
    private static final int STATE_RUNNING = 4;
    private static final int STATE_ERROR = 7;
    private static final int STATE_ERROR_DOWNLOAD = 10;
    private static final int STATE_ERROR_FILE_LENGTH = 11;
    private static final int STATE_ERROR_URL_PARSE = 11;
    private static final int STATE_ERROR_OTHER = 12;
    private static final int STATE_COMPLETED = 14;
    /**
     * Used when the length probe answers 403, so that case is told apart from other non-200 codes.
     */
    private static final int STATE_ERROR_403 = 403;

    /**
     * One shared client used for both the length probe and the per-slice range requests.
     */
    private final HttpUtil httpUtil;
    /**
     * Indexed by slice threadId; each thread stores its progress file here so cancel can delete
     * them all.
     */
    private final File[] cacheFiles;
    private IDownloadCoreListener listener;
    private DownLoadTask task;
    /**
     * volatile because slice threads read both flags inside their copy loop while cancel and
     * resetFlags change them from other threads.
     */
    private volatile boolean deleted;
    private volatile boolean stopped;
    private File tmpFile;
    /**
     * Current run state or error code; slice threads stop copying once it equals STATE_PAUSED, and
     * progress is only computed while it is STATE_RUNNING.
     */
    private int state;
    /**
     * Bytes done per slice, measured from that slice's start; a fresh array of nine is made for
     * each URL and on STATE_FAILED.
     */
    private long[] threadProgress;
    /**
     * Time of the last progress report; 0 means no sample has been taken yet.
     */
    private long lastSpeedTime;
    /**
     * Content length of the URL being fetched, taken from the probe response.
     */
    private long fileLength;
    /**
     * Counts STATE_DOWNLOAD_COMPLETE messages for the current URL; reset to 0 in
     * startHttpDownload.
     */
    private final AtomicInteger messageCounter = new AtomicInteger(0);
    /**
     * Length of the video part of a mixed task, remembered while the video downloads and added to
     * the audio length in the reported file size.
     */
    private long mixOffset;
    /**
     * File name chosen for the URL in flight; handleMessage compares it with getVname and getAname
     * to tell the video run from the audio run.
     */
    private String currentName;
    /**
     * Sum of threadProgress at the previous report, used as the baseline for the speed delta.
     */
    private long totalProgress = 0;

    public DownloadCore(IDownloadCoreListener listener, DownLoadTask task) {
        this.listener = listener;
        this.task = task;
        //9个线程
        this.cacheFiles = new File[9];
        this.httpUtil = HttpUtil.getInstance();
    }

    /**
     * Inner class so it can write the enclosing tmpFile, threadProgress and cacheFiles and read
     * the deleted, stopped and state flags.
     */
    class DownloadSingleCacheThread extends Thread {

        private final int threadId;
        /**
         * Both offsets are inclusive byte positions in the target file.
         */
        private final long startOffset;
        private final long endOffset;
        private final String url;
        private final String vname;

        public DownloadSingleCacheThread(int threadId, long startOffset, long endOffset, String url, String vname) {
            this.threadId = threadId;
            this.startOffset = startOffset;
            this.endOffset = endOffset;
            this.url = url;
            this.vname = vname;
        }

        @Override
        public void run() {
            super.run();
            // download may call itself again from its response callback to continue the same
            // slice.
            download();
        }


        private void download() {
            long start = startOffset;
            // The name combines threadId and vname, so the video and audio runs of one task keep
            // separate progress files in the temp directory.
            File file = new File(task.getFilepath() + "temp/", "thread" + threadId + "_" + vname + ".cache");
            try {
                file.getParentFile().mkdirs();
                cacheFiles[threadId] = file;
                // Mode "rwd" creates the file if absent and writes content updates synchronously;
                // a new empty file makes readLine return null, so start stays at startOffset.
                RandomAccessFile cacheAccessFile = new RandomAccessFile(file, "rwd");

                if (file.exists()) {
                    String startIndex = cacheAccessFile.readLine();
                    if (startIndex != null) {
                        try {
                            // The saved value is an absolute offset. Example: a slice starting at
                            // 200 that wrote 50 bytes saved "250", so the resume requests 250 up
                            // to endOffset.
                            start = Long.parseLong(startIndex);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Effectively-final copy of the resume offset for use inside the callback.
                final long fp = start;
                httpUtil.downloadRange(url, fp, endOffset, new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        YLog.errorWithTag(DOWNLOAD_TAG, "  download: onFailure:" + e.getMessage() +
                                " threadId " + threadId + " mProgress[threadId] " + threadProgress[threadId]);
                        closeAll(cacheAccessFile);
                        resetFlags();
                        sendError(STATE_ERROR_DOWNLOAD, e.getMessage() + "");
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        InputStream inputStream = null;
                        RandomAccessFile tmpAccessFile = null;
                        try {
                            // Only a 206 partial response is written into the temp file at fp. Any
                            // other status clears the flags and is reported as an error.
                            if (response.code() == 206 && response.body() != null) {
                                inputStream = response.body().byteStream();
                                // Each thread opens its own handle on the shared tmp file and
                                // seeks to its own offset; slices are disjoint, so writes never
                                // overlap.
                                tmpAccessFile = new RandomAccessFile(tmpFile, "rw");
                                tmpAccessFile.seek(fp);
                                byte[] buffer = new byte[4096];
                                int length;
                                int count = 0;
                                while ((length = inputStream.read(buffer)) > 0) {
                                    // Checked before every write; returning leaves the last saved
                                    // offset in the cache file for a later resume, and the finally
                                    // still closes the streams.
                                    if (deleted || stopped || state == STATE_PAUSED) {
                                        return;
                                    }
                                    tmpAccessFile.write(buffer, 0, length);
                                    count += length;
                                    long nfp = fp + count;
                                    // Offsets only grow, so the new digits always cover the old
                                    // ones when written from position 0 (e.g. "999" is replaced by
                                    // "1003").
                                    cacheAccessFile.seek(0);
                                    cacheAccessFile.write((nfp + "").getBytes(StandardCharsets.UTF_8));

                                    // Includes bytes from earlier runs: with startOffset 200 and
                                    // nfp 260 the slice reports 60.
                                    threadProgress[threadId] = nfp - startOffset;
                                    // Posted once per buffer; handleMessage throttles reporting to
                                    // once a second.
                                    sendEmptyMessage(STATE_DOWNLOAD_PROGRESS);
                                }
                                // The finished slice's progress file is removed, so a rerun
                                // fetches that slice from startOffset again.
                                deleteFiles(file);
                                // One message per slice; handleMessage waits for the ninth before
                                // finishing the file.
                                sendEmptyMessage(STATE_DOWNLOAD_COMPLETE);
                            } else {
                                resetFlags();
                                sendError(STATE_ERROR_DOWNLOAD, "code = " + response.code());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            YLog.errorWithTag(DOWNLOAD_TAG, "  download: Exception:" + e.getMessage() +
                                    " threadId " + threadId + " mProgress[threadId] " + threadProgress[threadId]);
                            try {
                                cacheAccessFile.close();
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            // Unless deleted, download() runs again when this attempt made
                            // progress; it re-reads the saved offset and requests the rest of the
                            // slice. An attempt without progress is reported as an error.
                            if (!deleted) {
                                // True only if this attempt wrote bytes. Example: startOffset 200,
                                // fp 250 and progress 60 (> 50) retries, while progress 50 reports
                                // an error.
                                if (threadProgress[threadId] > fp - startOffset) {
                                    closeAll(cacheAccessFile, tmpAccessFile, inputStream, response.body());
                                    // The recursive call reopens the progress file and resumes
                                    // from the offset just saved.
                                    download();
                                } else {
                                    resetFlags();
                                    sendError(STATE_ERROR_DOWNLOAD, e.getMessage() + "");
                                }
                            }
                            return;
                        } finally {
                            // Runs on every path, including the early returns, releasing the
                            // progress file, tmp handle, stream and response body.
                            closeAll(cacheAccessFile, tmpAccessFile, inputStream, response.body());
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs when downloadRange returns, regardless of when its callback fires.
                if (deleted) {
                    deleteFiles(file);
                }
                if (stopped) {
                    sendEmptyMessage(STATE_RELEASE);
                }
            }
        }
    }

    /**
     * Null entries are skipped, so callers can pass handles that were never opened.
     */
    private void closeAll(Closeable... closeables) {
        try {
            for (Closeable closeable : closeables) {
                if (closeable != null) {
                    closeable.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            for (int i = 0; i < closeables.length; i++) {
                closeables[i] = null;
            }
        }
    }

    /**
     * Completion is handled only on every ninth STATE_DOWNLOAD_COMPLETE, one per worker thread.
     * The counter restarts with each file's nine threads (startHttpDownload), so parts finished
     * before a pause do not count towards the resumed run.
     */
    private boolean hasPendingTick(AtomicInteger count) {
        // Calls one to eight return true; the ninth makes the count 9, 9 % 9 is 0, and completion
        // proceeds.
        return count.incrementAndGet() % 9 != 0;
    }

    /**
     * Returns {main text, extra text} for a speed in bytes per second. When both VipConstant flags
     * are set, a speed under 300 KiB/s is split a third and two thirds (150 KiB/s gives 50 KiB/s
     * and "+100 KiB/s"). Faster speeds show 300 KiB/s less a random amount up to 50000 bytes, with
     * the remainder as the extra text. Otherwise the whole speed goes to the first entry and the
     * second stays empty.
     */
    private String[] buildSpeedText(double speed) {
        String[] result = new String[]{"0B/s", ""};
        if (VipConstant.getInstance().isMultipleSupported() && VipConstant.getInstance().isMultipleLocked()) {
            if (speed < 300 * 1024) {
                double split = speed / 3;
                result[0] = CommonUtils.formatSpeed(split);
                result[1] = "  +" + CommonUtils.formatSpeed(split * 2);
            } else {
                double split = 300 * 1024 - Math.random() * 50000;
                result[0] = CommonUtils.formatSpeed(split);
                result[1] = "  +" + CommonUtils.formatSpeed(speed - split);
            }
        } else {
            result[0] = CommonUtils.formatSpeed(speed);
        }
        return result;
    }

    private DownloadTaskM3u8 getM3u8Task() {
        // The cast only holds after startM3u8Download has replaced task with a DownloadTaskM3u8.
        if (taskType == TYPE_M3U8) {
            return (DownloadTaskM3u8) task;
        } else {
            return null;
        }
    }

    /**
     * Removing any pending release first means several errors close together, such as several
     * slices failing, produce a single STATE_RELEASE five seconds after the last one.
     */
    private void sendError(int code, String msg) {
        state = code;
        removeMessages(STATE_RELEASE);
        sendEmptyMessageDelayed(STATE_RELEASE, 5000);
    }

    private void resetFlags() {
        deleted = false;
        stopped = false;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // With no listener every message is dropped, including completion.
        if (listener == null) {
            return;
        }
        switch (msg.what) {
            case STATE_RELEASE:
                task.setState(state);
                listener.onTaskCompleted(this.task);
                break;
            case STATE_DOWNLOAD_PROGRESS:
                long cur = System.currentTimeMillis();
                // Runs at most once a second and only while running, so progress posted after
                // pause or an error is ignored.
                if (cur - lastSpeedTime > 1000 && state == STATE_RUNNING) {
                    long last = totalProgress;
                    totalProgress = 0;
                    for (long p : threadProgress) {
                        // No report until every one of the nine slices has written something; this
                        // return leaves handleMessage entirely and only sets the time baseline.
                        if (lastSpeedTime == 0 || p == 0) {
                            lastSpeedTime = cur;
                            totalProgress = 0;
                            return;
                        }
                        totalProgress += p;
                    }
                    // A smaller total means a new URL began with a fresh array (for example audio
                    // after video), so the old baseline is discarded.
                    if (totalProgress < last) {
                        last = 0;
                    }
                    // The first tick after the baseline has last == 0 and shows "0B/s"; real
                    // speeds start from the following tick.
                    if (last != 0 && totalProgress - last >= 0) {
                        // Bytes per second over the elapsed interval, e.g. 600000 bytes in 1200 ms
                        // gives 500000.
                        double speed = 1000.0 * (totalProgress - last) / (cur - lastSpeedTime);
                        if (speed < 0) {
                            task.setKbs("0B/s");
                            task.setKbsVip("");
                        } else {
                            String[] result = buildSpeedText(speed);
                            task.setKbs(result[0]);
                            task.setKbsVip(result[1]);
                        }
                    } else {
                        task.setKbs("0B/s");
                        task.setKbsVip("");
                    }
                    //更新
                    int percent = (int) ((totalProgress * 1.0f) / fileLength * 100f);
                    long curFileLength = fileLength;
                    // For mixed tasks the video maps onto 0–80 and the audio onto 80–100, so audio
                    // at 50% reports 80 + 10 = 90.
                    if (task.getMixVideo() == 1) {
                        if (currentName.equals(task.getAname())) {
                            percent = 80 + (int) ((percent / 100f) * 20);
                            curFileLength += mixOffset;
                        } else {
                            percent = (int) ((percent / 100f) * 80);
                            mixOffset = fileLength;
                        }
                    }
                    task.setProgressSize(percent);
                    task.setFileSize(curFileLength);
                    lastSpeedTime = cur;
                    // Progress is delivered through onTaskPaused.
                    listener.onTaskPaused(task);
                }
                break;
            case STATE_DOWNLOAD_TS_START:
                startHttpDownload(task.getAurl());
                break;
            case STATE_DOWNLOAD_COMPLETE:
                // Returning here skips the remaining cases until all nine slices have finished.
                if (hasPendingTick(messageCounter)) {
                    return;
                }

                if (task.getMixVideo() == 1) {
                    //合并 1.视频下载完成 2.音频下载完成
                    if (currentName.equals(task.getVname())) {
                        //下载的是视频文件
                        try {
                            tmpFile.renameTo(new File(task.getFilepath(), task.getVname()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        YLog.debugWithTag(DOWNLOAD_TAG, "  视频下载完成");
                        //下载音频文件
                        if (!TextUtils.isEmpty(task.getAurl())) {
                            YLog.debugWithTag(DOWNLOAD_TAG, "  开始音频下载");
                            sendEmptyMessageDelayed(STATE_DOWNLOAD_TS_START, 2000);
                            return;
                        }
                    } else if (currentName.equals(task.getAname())) {
                        //下载的是音频文件
                        YLog.debugWithTag(DOWNLOAD_TAG, "  音频下载完成");
                        try {
                            tmpFile.renameTo(new File(task.getFilepath(), task.getAname()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    try {
                        tmpFile.renameTo(new File(task.getFilepath(), task.getName()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The file size is set here only for the single-file case; mixed tasks keep
                    // the size reported during progress.
                    task.setFileSize(fileLength);
                }
                resetFlags();
                // Completion is delivered through onTaskRunning with STATE_COMPLETED.
                task.setState(STATE_COMPLETED);
                listener.onTaskRunning(task);
                break;
            case STATE_FAILED:
                resetFlags();
                // Discards slice progress for this run.
                threadProgress = new long[9];
                state = STATE_ERROR;
                task.setState(STATE_ERROR);
                listener.onTaskFailed(this.task);
                break;
            case STATE_PREPARED:
                // Posted by pause; on the m3u8 path the manager's item is paused, and on the
                // ranged path the copy loops already stop once state is STATE_PAUSED.
                task.setState(state);
                if (taskType == TYPE_M3U8) {
                    // This local shadows the task field.
                    DownloadTaskM3u8 task = getM3u8Task();
                    if (task != null) {
                        VideoDownloadManager.getInstance().pauseDownloadTask(task.getVideoTaskItem());
                    }
                } else if (taskType != TYPE_HTTP) {
                    resetFlags();
                }
                listener.onTaskPrepared(this.task);
                break;
            default:
                break;
        }
    }

    public DownLoadTask getDownloadTask() {
        return task;
    }

    /**
     * 暂停
     */
    public synchronized void pause() {
        YLog.debugWithTag(DOWNLOAD_TAG, " 收到pause name " + task.getName() + "  state = " + state);
        // state is set before posting, so slice threads stop at their next buffer even before the
        // handler runs.
        state = STATE_PAUSED;
        sendEmptyMessage(STATE_PREPARED);
    }

    /**
     * 恢复下载
     */
    public synchronized void restart() {
        state = STATE_RUNNING;
        // On the m3u8 path the global listener is set again and the same item restarts. The ranged
        // path calls startDownload, which probes the length again so the threads resume from their
        // progress files. TYPE_HTTP only updates the state.
        if (taskType == TYPE_M3U8) {
            task.setState(STATE_RUNNING);
            DownloadTaskM3u8 task = getM3u8Task();
            if (task != null) {
                VideoDownloadManager.getInstance().setGlobalDownloadListener(downloadListener);
                VideoDownloadManager.getInstance().startDownload(task.getVideoTaskItem());
            }
        } else if (taskType == TYPE_HTTP) {
            task.setState(STATE_RUNNING);
        } else {
            startDownload();
        }
    }

    /**
     * 取消任务
     */
    public synchronized void cancel() {
        // On the m3u8 path the manager deletes the task, and five seconds later the handler
        // empties the cache directory recorded in onDownloadPrepare.
        if (taskType == TYPE_M3U8) {
            DownloadTaskM3u8 task = getM3u8Task();
            if (task == null) {
                return;
            }
            VideoDownloadManager.getInstance().deleteVideoTask(task.getVideoTaskItem(), true);

            try {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //删除缓存文件
                        FileUtils.deleteAllInDir(DownloadCore.this.task.getCachepath());
                    }
                }, 5000);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (taskType == TYPE_HTTP) {
            //暂时不处理
        } else {
            // On the ranged path the tmp file is deleted at once. While running, the progress
            // files are kept and resetFlags is skipped, so deleted stays true and the copy loops
            // stop at their next buffer.
            deleted = true;
            //删除临时文件
            deleteFiles(tmpFile);
            if (state != STATE_RUNNING) {
                deleteFiles(cacheFiles);
                resetFlags();
            }
        }
    }

    /**
     * Null entries are skipped and the results of delete are ignored.
     */
    private void deleteFiles(File... files) {
        for (File file : files) {
            if (file != null) {
                file.delete();
            }
        }
    }

    /**
     * 开始下载
     */
    public synchronized void startDownload() {
        state = STATE_RUNNING;
        task.setState(STATE_RUNNING);
        YLog.debugWithTag(DOWNLOAD_TAG, "start Download: url = " + task.getUrl() + "\n name = " + task.getName());
        // For a mixed task whose video already exists under its final name, only the audio URL is
        // fetched.
        if (task.getMixVideo() == 1) {
            //合并的时候检测视频文件是否存在
            if (new File(task.getFilepath(), task.getVname()).exists() && new File(task.getFilepath(), task.getVname()).exists()) {
                startHttpDownload(task.getAurl());
                return;
            }
        }
        String url = task.getVurl();
        // The torrent type only sets the running state here; any other vurl not starting with
        // "http" ends in an error and a release five seconds later.
        if (!"torrent".equals(task.getDownLoadType())) {
            if (task.getVurl().startsWith("http")) {
                startHttpDownload(url);
            } else {
                sendError(STATE_ERROR_URL_PARSE, "1 = " + url);
            }
        }
    }

    private void startHttpDownload(String url) {
        // URLs accepted by M3U8Utils.isM3U8Url go to the m3u8 path instead of ranged HTTP.
        if (!TextUtils.isEmpty(url) && M3U8Utils.isM3U8Url(url)) {
            startM3u8Download(url);
            return;
        }
        //请求文件长度，然后创建临时文件。
        threadProgress = new long[9];
        messageCounter.set(0);
        try {
            YLog.infoWithTag(DOWNLOAD_TAG, "start: state=" + STATE_RUNNING + "\t" + url);
            // A plain GET is used only to read the content length; the body is closed without
            // being read.
            httpUtil.get(url, new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    YLog.errorWithTag(DOWNLOAD_TAG, "   start:Exception " + e.getMessage() + "\n" + url);
                    resetFlags();
                    sendError(STATE_ERROR_DOWNLOAD, "start:Exception " + e.getMessage() + "");
                }

                @Override
                public void onResponse(Call call, Response response) {
                    ResponseBody body = response.body();
                    int code = response.code();
                    if (code == 200 && body != null) {
                        fileLength = body.contentLength();
                        // okhttp reports -1 when the length is unknown, which leaves nothing to
                        // split into ranges.
                        if (fileLength == -1) {
                            closeAll(response.body());
                            resetFlags();
                            sendError(STATE_ERROR_FILE_LENGTH, "mFileLength == -1");
                            return;
                        }

                        closeAll(response.body());
                        String vname;
                        // The name is chosen by matching the URL against the task's video and
                        // audio URLs; an unmatched URL gives an empty name and a file called
                        // ".tmp".
                        if (TextUtils.equals(url, task.getVurl())) {
                            vname = task.getVname();
                        } else if (TextUtils.equals(url, task.getAurl())) {
                            vname = task.getAname();
                        } else {
                            vname = "";
                        }
                        currentName = vname;

                        tmpFile = new File(task.getFilepath(), vname + ".tmp");

                        try {
                            //本地申请固定大小的空间。
                            RandomAccessFile tmpAccessFile = new RandomAccessFile(tmpFile, "rw");
                            try {
                                // Preallocating lets each thread seek to its offset; when an
                                // earlier run's file already has this length, its bytes are kept
                                // for the resume.
                                tmpAccessFile.setLength(fileLength);
                            } finally {
                                closeAll(tmpAccessFile);
                            }
                        } catch (Exception e) {
                            YLog.debugWithTag(DOWNLOAD_TAG, "tmpAccessFile error = " + e.getMessage());
                            sendError(STATE_ERROR_OTHER, e.getMessage());
                            return;
                        }
                        // The remainder goes to the last slice: for 1000 bytes itemLength is 111,
                        // slices run 0–110, 111–221 … 777–887, and slice 8 covers 888–999.
                        long itemLength = fileLength / 9;
                        for (int i = 0; i < 9; i++) {
                            long startIndex = i * itemLength;
                            long endIndex = (i + 1) * itemLength - 1;
                            if (i == 8) {
                                endIndex = fileLength - 1;
                            }
                            DownloadSingleCacheThread cacheThread = new DownloadSingleCacheThread(i, startIndex, endIndex, url, vname);
                            cacheThread.start();
                        }
                    } else {
                        closeAll(response.body());
                        resetFlags();
                        //错误的url
                        if (code == 403) {
                            sendError(STATE_ERROR_403, "code = " + response.code());
                        } else {
                            sendError(STATE_ERROR_FILE_LENGTH, "code = " + response.code());
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Covers exceptions thrown by httpUtil.get itself, as opposed to failures delivered to
            // the callback.
            e.printStackTrace();
            resetFlags();
            sendError(STATE_ERROR_OTHER, e.getMessage());
        }

    }

    private long startOffset = -1;
    /**
     * Stays 0 on the ranged path and becomes TYPE_M3U8 once startM3u8Download succeeds.
     */
    private int taskType = 0;

    private void startM3u8Download(String url) {

        VideoTaskItem item = new VideoTaskItem(url, "", task.getName(), "m3u8");

        // The JSON round trip copies the task into a new DownloadTaskM3u8, so the task field then
        // refers to a different object; getDownloadTask returns the new one, and references taken
        // earlier no longer see updates.
        String jsonString = JSON.toJSONString(task);
        try {
            DownloadTaskM3u8 t = JSON.parseObject(jsonString, DownloadTaskM3u8.class);
            t.setVideoTaskItem(item);
            task = t;
            taskType = TYPE_M3U8;
            // The manager holds one global listener, so updateM3u8Item filters its callbacks by
            // URL.
            VideoDownloadManager.getInstance().setGlobalDownloadListener(downloadListener);
            VideoDownloadManager.getInstance().startDownload(t.getVideoTaskItem());
        } catch (Exception e) {
            // Reported as an error, not restarted: restart() could come back here through
            // startDownload.
            sendError(STATE_ERROR_OTHER, e.getMessage());
        }

    }

    /**
     * Mixes the item's video and audio files into filepath + name with RxFFmpegUtils. Way 1 is
     * tried first; a failure with any message except "try" deletes the partial output and retries
     * with way 0. A "try" message repeats the same way, and a failure with way 0 goes to
     * downloadListener.onDownloadError.
     */
    private void mixTsAac(VideoTaskItem item, int way) {
        String vname = item.getFilePath();
        String vaac = item.getAudioPath();
        // Both the video and audio sources must exist before mixing; otherwise the error is
        // reported through downloadListener.onDownloadError.
        if (!new File(vname).exists() || !new File(vaac).exists()) {
            downloadListener.onDownloadError(item, "ts2Mp4 文件不存在  tsFile = " + vname + "  aacFile=" + vaac);
            return;
        }
        String filePath = task.getFilepath() + task.getName();
        RxFFmpegUtils.mixTsAacFile(App.getInstance(), vname, vaac, filePath, way, new RxFFmpegListener() {
            @Override
            public void onProgress(int progress, long progressTime) {

            }

            @Override
            public void onSuccess() {
                // The manager's save directory and task are removed only after the mixed file has
                // been written.
                FileUtils.delete(item.getSaveDir());
                task.setFileSize(new File(filePath).length());
                task.setState(STATE_COMPLETED);
                VideoDownloadManager.getInstance().deleteVideoTask(item, true);
                if (listener != null) {
                    listener.onTaskRunning(task);
                }
            }

            @Override
            public void onFailed(int errorCode, String message) {
                if ("try".equals(message)) {
                    mixTsAac(item,way);
                } else {
                    if (way == 1) {
                        File file = new File(filePath);
                        file.delete();
                        mixTsAac(item, 0);
                    } else {
                        downloadListener.onDownloadError(item, "mixFileTsAac2Mp4 error " + message);
                    }
                }
            }

            @Override
            public void onMessage(String message) {

            }
        });
    }

    /**
     * Receives VideoDownloadManager callbacks; each one acts only after updateM3u8Item confirms
     * the item belongs to this task.
     */
    private final DownloadListener downloadListener = new DownloadListener() {


        @Override
        public void onDownloadPause(VideoTaskItem item) {
            YLog.infoWithTag(DOWNLOAD_TAG, " m3u8 onDownloadPause: " + item.getTitle());
            // A pause only stores the latest item.
            updateM3u8Item(item);
        }

        @Override
        public void onDownloadProgress(VideoTaskItem item) {
            if (updateM3u8Item(item)) {
                long cur = System.currentTimeMillis();
                // At most one report per second. If the task is no longer running, the item is
                // passed to VideoDownloadManager.getInstance().pauseDownloadTask instead.
                if (cur - lastSpeedTime > 1000) {
                    // The task state becomes STATE_PAUSED in handleMessage after pause, so later
                    // progress callbacks keep asking the manager to pause this item.
                    if (task.getState() != STATE_RUNNING) {
                        VideoDownloadManager.getInstance().pauseDownloadTask(item);
                    } else {
                        state = STATE_RUNNING;
                        task.setState(state);
                        if (listener != null) {
                            // Uses the speed value held by the task; progress is delivered through
                            // onTaskPaused, as on the ranged path.
                            String[] result = buildSpeedText(task.getSpeed());
                            task.setKbs(result[0]);
                            task.setKbsVip(result[1]);
                            listener.onTaskPaused(task);
                        }
                        lastSpeedTime = cur;
                    }
                }
            }
        }


        @Override
        public void onDownloadSuccess(VideoTaskItem item) {
            YLog.infoWithTag(DOWNLOAD_TAG, " m3u8 onDownloadSuccess: " + item + " , " + item.getTitle());
            if (updateM3u8Item(item)) {
                String vname = item.getFilePath();
                // A .ts result is muxed with its audio through mixTsAac, starting with way 1.
                if (vname.endsWith(".ts")) {
                    mixTsAac(item, 1);
                } else {
                    // The file moves run inside the SingleCall given to
                    // Rx2Util.subscribeComputationObserveMain; returning false stops before the
                    // save directory is deleted.
                    Rx2Util.subscribeComputationObserveMain(new SingleCall<Boolean>() {
                        @Override
                        public Boolean call() {
                            File file = new File(vname);
                            if (file.exists()) {
                                task.setFileSize(file.length());
                                YLog.debugWithTag(DOWNLOAD_TAG, "onDownloadSuccess file size " + file.length() + " , ts save file path : " + item.getSaveDir());
                                String aname = item.getAudioPath();
                                // A separate audio file turns the task into a mixed one: for name
                                // "clip.mp4" and audio "x.aac" the files become "clip.mp4_a_x.aac"
                                // and "v_clip.mp4".
                                if (!TextUtils.isEmpty(aname)) {
                                    File aFile = new File(aname);
                                    String name_a = task.getName() + "_a_" + aFile.getName();
                                    try {
                                        Files.move(aFile, new File(task.getFilepath() + name_a));
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        // This calls the listener's own onDownloadError, which
                                        // records STATE_ERROR_OTHER through sendError.
                                        onDownloadError(item, "move error = " + e.getMessage());
                                        return false;
                                    }
                                    String name_v = "v_" + task.getName();
                                    try {
                                        Files.move(file, new File(task.getFilepath() + name_v));
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        onDownloadError(item, "move error = " + e.getMessage());
                                        return false;
                                    }
                                    task.setMixVideo(1);
                                    task.setAname(name_a);
                                    task.setVname(name_v);
                                } else {
                                    try {
                                        // Without audio, the single file is moved to the task's
                                        // video name.
                                        Files.move(file, new File(task.getFilepath() + task.getVname()));
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        onDownloadError(item, "move error = " + e.getMessage());
                                        return false;
                                    }
                                }
                                // The save directory is removed only after every move has
                                // succeeded.
                                FileUtils.delete(item.getSaveDir());
                                task.setState(STATE_COMPLETED);
                                VideoDownloadManager.getInstance().deleteVideoTask(item, true);
                                if (listener != null) {
                                    listener.onTaskRunning(task);
                                }
                                return true;
                            } else {
                                onDownloadError(item, "不存在 = " + vname);
                            }
                            return false;
                        }
                    });

                }
            }
        }

        @Override
        public void onDownloadPrepare(VideoTaskItem item) {
            if (updateM3u8Item(item)) {
                // Saved so cancel can empty this directory later.
                task.setCachepath(item.getSaveDir());
            }
        }

        @Override
        public void onDownloadError(VideoTaskItem item, String msg) {
            YLog.errorWithTag(DOWNLOAD_TAG, " m3u8 onDownloadError: " + item.getTitle());
            if (updateM3u8Item(item)) {
                sendError(STATE_ERROR_OTHER, "onDownloadError: " + item.getTitle() + "  error=" + msg);
            }
        }
    };

    /**
     * Callbacks are acted on only for the item whose getUrl() matches this task's item, and that stored
     * item is replaced by the incoming one.
     */
    private boolean updateM3u8Item(VideoTaskItem item) {
        // On the ranged path getM3u8Task returns null, so every manager callback is ignored.
        DownloadTaskM3u8 task = getM3u8Task();
        if (task != null) {
            if (task.getVideoTaskItem().getUrl().equals(item.getUrl())) {
                task.setVideoTaskItem(item);
                return true;
            }
        }
        return false;
    }
}
