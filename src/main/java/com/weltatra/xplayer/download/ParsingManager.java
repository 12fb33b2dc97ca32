/*
 * Queues link parsing for pending download entries of one mode, one entry at a time, and turns
 * each video result into a download task. parseNextPending picks an entry from DownloadManager,
 * and startParsing marks it in progress. After a short pause on a computation thread, startParsing
 * asks NewPipeUtil for stream info and arms a main-thread timeout message. Whichever of result,
 * error or timeout comes first is acted on: the timeout message is removed by the callbacks, and a
 * fired timeout puts the id in timedOutIds so a late callback returns at once. Errors, timeouts
 * and non-playlist results clear the parsing flag and call parseNextPending again, so the queue
 * keeps draining, while listeners are told to refresh through the handler.
 */
package com.weltatra.xplayer.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.weltatra.xplayer.base.App;
import com.weltatra.xplayer.bean.DownLoadTask;
import com.weltatra.xplayer.bean.DownloadPars;
import com.weltatra.xplayer.bean.NewPipeData;
import com.weltatra.xplayer.bean.NewPipeStream;
import com.weltatra.xplayer.common.Constans;
import com.weltatra.xplayer.datacollection.DataCollectionTool;
import com.weltatra.xplayer.module.browser.parse.INewPipe;
import com.weltatra.xplayer.module.browser.parse.NewPipeUtil;
import com.weltatra.xplayer.utils.CommonUtils;
import com.weltatra.xplayer.utils.Rx2Util;
import com.weltatra.xplayer.utils.SingleCall;
import com.weltatra.xplayer.utils.YLog;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ParsingManager {

    /**
     * Passed to DownloadManager.getParsingPars to choose which entries this manager works on; in
     * onData the value 2 routes results to handlePlaylistResult instead of enqueueVideoTask.
     */
    private final int mode;//解析类型，2 为播放列表
    /**
     * Raw list whose elements are cast to IDownloadListener when a refresh message arrives; null
     * elements are skipped, and a null list means no one is notified.
     */
    private final List listeners;
    /**
     * True while one entry is being parsed; set by startParsing, cleared by the timeout, onError
     * and onData, and read by parseNextPending to avoid resuming an in-progress entry while busy.
     */
    private boolean parsing = false;
    /**
     * Ids of items whose parse timed out; their late answers are ignored.
     */
    private final Set<Integer> timedOutIds = Collections.synchronizedSet(new HashSet<Integer>());

    public ParsingManager(int mode, List listeners) {
        this.mode = mode;
        this.listeners = listeners;
    }

    private final int updateWhat = 7;//更新界面
    private final int timeoutWhat = 8;//解析超时
    /**
     * Bound to the main looper, so listener refreshes and the timeout run on the UI thread even
     * when the messages are sent from the computation thread in startParsing.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case updateWhat:
                    //通知监听者刷新
                    if (listeners != null)
                        for (Object listen : listeners) {
                            if (listen != null) {
                                ((IDownloadListener) listen).onReset();
                            }
                        }
                    break;
                case timeoutWhat:
                    //超过15秒还未解析 则停止解析 做其他下载
                    YLog.debug("parsTimeout  " + msg.arg1);
                    // The id is recorded before the queue moves on, so a late onData or onError
                    // for this entry returns at its first check instead of starting a second
                    // chain.
                    timedOutIds.add(msg.arg1);
                    parsing = false;
                    DownloadManager.getInstance().pauseParsingPars(msg.arg1);
                    parseNextPending();
                    // msg.obj holds the entry's URL set in startParsing; appending "" turns it
                    // into a String, giving "null" if it was absent.
                    reportError(msg.obj + "", "time out");
                    break;
            }
        }
    };

    /**
     * Sends the URL and reason under one fixed event name, so timeouts, parse errors and empty
     * results are told apart only by msg.
     */
    private void reportError(String url, String msg) {
        Map<String, String> params = new HashMap<>();
        params.put("url", url);
        params.put("msg", msg);
        DataCollectionTool.reportWithDeviceInfo("home_Playlist_Download_erro", params);
    }

    private void handlePlaylistResult(NewPipeData newPipeData, DownloadPars pars) {
        //播放列表结果暂不处理
    }

    /**
     * Returns false only when the result has no video streams, leaving the error state to the
     * caller; otherwise it builds a task unless one already exists, deletes the entry, continues
     * the queue and returns true.
     */
    private boolean enqueueVideoTask(NewPipeData newPipeData, DownloadPars pars) {
        List<NewPipeStream> videoStreams = newPipeData.getVideoStreams();
        YLog.debugWithTag("NewPipe", "parsVideoPlayListItem = " + videoStreams.size());
        if (videoStreams.size() > 0) {
            String fileName = CommonUtils.truncateFileName(pars.getName());
            int quality = pars.getQuality();
            NewPipeStream selectedStream = null;
            // Example: quality 720 takes the first stream whose resolution contains "720", such as
            // "720p"; quality 1 takes the second stream by index.
            if (quality > 3) { //大于3时按分辨率匹配，否则作为下标取流
                for (NewPipeStream stream : videoStreams) {
                    if (stream.getResolution().contains(quality + "")) {
                        selectedStream = stream;
                        break;
                    }
                }
            }else{
                // An index past the end or below zero throws, is swallowed, and leaves
                // selectedStream null so the first stream is used below.
                try {
                    selectedStream = videoStreams.get(quality);
                }catch (Exception e) {
                }
            }
            if (selectedStream == null) {
                // 取第一个流
                selectedStream = videoStreams.get(0);
            }


            String videoUrl = selectedStream.getContent();
            String videoFormat = selectedStream.getFormat();
            String resolution = selectedStream.getResolution();
            // Example: name "clip" with an empty format gives "clip.mp4".
            videoFormat = TextUtils.isEmpty(videoFormat) ? "mp4" : videoFormat;
            String videoName = fileName + "." + videoFormat;
            // Starts equal to the video name so audioName is defined even when no separate audio
            // stream is chosen.
            String audioName = videoName;


            String audioUrl = "";

            // 是否组合下载
            boolean combined = selectedStream.isVideoOnly();

            //如果是纯视频流就取音频流
            if (combined && !newPipeData.getAudioStreams().isEmpty()) {
                // Only the first audio stream is considered; a null entry leaves audioUrl empty,
                // so the task is built as a plain download.
                NewPipeStream audioStream = newPipeData.getAudioStreams().get(0);
                if (audioStream != null) {
                    audioUrl = audioStream.getContent();
                    String audioFormat = audioStream.getFormat();
                    audioName = fileName + "." + audioFormat;
                }
            }

            // The task is skipped if the target file already exists or DownloadManager already
            // holds a task with this name; the entry is still deleted and the queue still advances
            // in both cases.
            File dir = new File(Constans.downloadDir + videoName);

            DownLoadTask downLoadTask = DownloadManager.getInstance().findTaskByName(videoName);

            if (!dir.exists() && downLoadTask == null) {
                DownLoadTask task = new DownLoadTask();
                task.setName(videoName);
                task.setVurl(videoUrl);

                if (!TextUtils.isEmpty(audioUrl)) {
                    YLog.debug("组合下载");
                    task.setAurl(audioUrl);
                    // The V and A prefixes keep the two parts apart on disk, e.g. "clip.mp4"
                    // becomes "Vclip.mp4".
                    task.setVname("V" + videoName);
                    task.setAname("A" + audioName);
                    task.setMixVideo(1);
                } else {
                    YLog.debug("正常下载");
                    task.setVname(videoName);
                    task.setMixVideo(0);
                }


                task.setThumbnail(newPipeData.getThumbnailUrl());
                task.setDuration(newPipeData.getDuration() * 1000L);//单位转毫秒
                task.setQuality(resolution);
                task.setDownLoadTime(System.currentTimeMillis());
                task.setSuffix(videoFormat);
                task.setUrl(pars.getUrl());
                task.setFilepath(Constans.downloadDir);
                // The cache folder is named after the creation time in milliseconds, giving each
                // task its own subfolder.
                task.setCachepath(Constans.getPrivateCacheDir() + task.getDownLoadTime() + "/");
                task.setState(3);
                task.setUrlHeader(selectedStream.getHttp_headers());
                task.setVideoWidth(selectedStream.getWidth());
                task.setVideoHeight(selectedStream.getHeight());

                //丢入下载
                DownLoadService.startDownloadWithToast(App.getInstance(), task, -1);
            }
            YLog.debug("parsEnd  " + pars.getName());
            // Runs whether or not a task was created, so a duplicate entry simply disappears from
            // the parse list.
            pars.delete();
            parseNextPending();
            return true;
        }
        return false;
    }

    private void startParsing(DownloadPars pars) {
        // Clears any mark left by an earlier timeout of this id, so a retried entry's callbacks
        // are not ignored.
        timedOutIds.remove(pars.getId());
        parsing = true;
        // State -1 is persisted and is what parseNextPending looks for when resuming an
        // in-progress entry.
        pars.setState(-1);
        pars.update(pars.getId());
        handler.sendEmptyMessage(updateWhat);

        Rx2Util.subscribeComputationObserveMain(new SingleCall<Boolean>() {
            @Override
            public Boolean call() {
                YLog.debug("parsStart  " + pars.getName());
                try {
                    // The pause happens before the timeout is armed, so the 15 seconds count from
                    // the request itself.
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Only one parse runs at a time, so any pending timeout belongs to an earlier
                // entry and is dropped before arming this one.
                handler.removeMessages(timeoutWhat);
                Message msg = handler.obtainMessage();
                msg.what = timeoutWhat;
                msg.arg1 = pars.getId();
                msg.obj = pars.getUrl();
                handler.sendMessageDelayed(msg, 15000);

                NewPipeUtil newPipeUtil = new NewPipeUtil();
                newPipeUtil.getUrlInfo(pars.getUrl(), new INewPipe() {
                    @Override
                    public void onError(int e) {
                        // remove returns true only if the timeout already fired for this id, and
                        // it also consumes that mark.
                        if (timedOutIds.remove(pars.getId())) return;
                        handler.removeMessages(timeoutWhat);
                        YLog.errorWithTag("NewPipe", "parsPlayListItem onNewPipeError code=" + e);
                        // State 2 is persisted. parsing is reset before parseNextPending, which
                        // sets it again for the item it starts.
                        pars.setState(2);
                        pars.update(pars.getId());
                        handler.sendEmptyMessage(updateWhat);
                        parsing = false;
                        parseNextPending();
                        reportError(pars.getUrl(), "errorCode = " + e);
                    }

                    @Override
                    public void onData(NewPipeData data) {
                        if (timedOutIds.remove(pars.getId())) return;
                        handler.removeMessages(timeoutWhat);
                        parsing = false;
                        // In playlist mode the flag is cleared but no next entry is started from
                        // here.
                        if (mode == 2) {
                            handlePlaylistResult(data, pars);
                        } else if (!enqueueVideoTask(data, pars)) {
                            pars.setState(2);
                            pars.update(pars.getId());
                            handler.sendEmptyMessage(updateWhat);
                            parseNextPending();
                            reportError(pars.getUrl(), "no video stream");
                        }
                    }
                });
                return true;
            }
        });
    }

    /**
     * Selection order: an entry with state -1 is resumed when nothing is parsing; otherwise the
     * first entry is started only when its state is 0, and anything else just refreshes the UI.
     * Example: [A state 2, B state -1] while idle starts B; [A state 2] alone only refreshes.
     */
    public void parseNextPending() {
        List list = DownloadManager.getInstance().getParsingPars(mode);
        // An empty or missing list still triggers a refresh so listeners can show that nothing is
        // left.
        if (list == null || list.size() == 0) {
            handler.sendEmptyMessage(updateWhat);
            return;
        }
        DownloadPars targetPars = null;
        for (Object object : list) {
            DownloadPars pars = (DownloadPars) object;
            if (pars.getState() == -1) {
                targetPars = pars;
                break;
            }
        }
        if (targetPars != null && !parsing) {
            startParsing(targetPars);
        } else {
            DownloadPars putPars = (DownloadPars) list.get(0);
            if (putPars.getState() == 0) {
                startParsing(putPars);
            } else {
                handler.sendEmptyMessage(updateWhat);
            }
        }
    }
}
