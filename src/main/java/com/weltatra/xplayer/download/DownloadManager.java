/*
 * Schedules downloads with the database as the source of truth: each DownLoadTask row carries a
 * numeric state, and scheduleNext compares the count of state 4 rows with VipConstant's multiple.
 * Scheduling is triggered by sending message 1 to uiHandler, which most state changes do, so the
 * queue advances one step per message. Each started task gets a DownloadCore, kept in cores by id,
 * which reports back through the IDownloadCoreListener methods. All of those reports go to
 * onTaskStateChanged, which saves the state, notifies listeners and, for split audio and video,
 * runs mixTask before adding the video to the library.
 */
package com.weltatra.xplayer.download;

import android.content.ContentValues;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.blankj.utilcode.util.FileUtils;
import com.weltatra.xplayer.bean.DownLoadTask;
import com.weltatra.xplayer.bean.DownloadPars;
import com.weltatra.xplayer.bean.DownloadTaskM3u8;
import com.weltatra.xplayer.bean.VideoBean;
import com.weltatra.xplayer.common.IConstantCallBack;
import com.weltatra.xplayer.datacollection.DataCollectionTool;
import com.weltatra.xplayer.utils.CommonUtils;
import com.weltatra.xplayer.utils.ListUtils;
import com.weltatra.xplayer.utils.MainTabUtils;
import com.weltatra.xplayer.utils.Rx2Util;
import com.weltatra.xplayer.utils.SingleCall;
import com.weltatra.xplayer.utils.YLog;
import com.weltatra.xplayer.vip.VipConstant;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.litepal.LitePal;

/**
 * 此类是下载管理
 * 如添加/暂停/完成/删除的状态
 */
public class DownloadManager implements IDownloadCoreListener {
    /**
     * Created on the first startParsing call and reused after that, so it keeps the type given to
     * that first call.
     */
    private ParsingManager parsingManager;
    /**
     * Copy-on-write, so a listener may add or remove listeners while a notify loop is iterating.
     */
    private final List<IDownloadListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Keyed by task id; scheduleNext restarts an existing core instead of building a second one
     * for the same task.
     */
    private final Map<Long, DownloadCore> cores = new ConcurrentHashMap<>();
    /**
     * Bound to the main looper, so scheduling requested through message 1 runs on the main thread,
     * one message at a time.
     */
    private final Handler uiHandler;

    /**
     * Id of the last task whose cancel was announced, so a second state 7 report for the same task
     * in a row sends no second cancel notice or scheduling message.
     */
    private long lastCanceledId = 0;

    private final int parallelCount = 1;

    /**
     * Holder class: the instance is created on the first getInstance call, and class
     * initialization makes that creation thread safe.
     */
    private abstract static class DownloadManagerHolder {
        private static final DownloadManager instance = new DownloadManager();

        static DownloadManager get() {
            return DownloadManagerHolder.instance;
        }
    }

    public static DownloadManager getInstance() {
        return DownloadManagerHolder.get();
    }

    public DownloadManager() {
        uiHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    scheduleNext();
                }
            }
        };
    }


    private DownLoadTask reloadTask(DownLoadTask downloadTask) {
        return LitePal.find(DownLoadTask.class, downloadTask.getId());
    }

    private void notifyTaskAdded(DownLoadTask task) {
        for (IDownloadListener listener : listeners) {
            listener.onTaskAdded(task);
        }
    }

    private void addToLibraryAndNotify(DownLoadTask task) {
        addToVideoLibrary(task);
        for (IDownloadListener listener : listeners) {
            listener.onTaskFinished(task);
        }
    }

    private void notifyListenersStatus(DownLoadTask task,int state) {
        for (IDownloadListener listener : listeners) {
            listener.onTaskException(task,"",state);
        }
    }

    private void notifyListenersCancel(DownLoadTask task) {
        for (IDownloadListener listener : listeners) {
            listener.onTaskCancelled(task);
        }
    }

    private void notifyListenersUpdate(DownLoadTask task) {
        for (IDownloadListener listener : listeners) {
            listener.onTaskUpdated(task);
        }
    }

    /**
     * The paused state is saved before the core is touched, so the next scheduleNext pass already
     * leaves this row out of the running count. With a core the pause is left to it; without one,
     * listeners are told directly. isRunning asks for a scheduling pass to fill the freed slot;
     * scheduleNext passes false because it is trimming extras.
     */
    public void pauseTask(DownLoadTask task,boolean isRunning) {
        YLog.debugWithTag("DownloadManager"," pauseTask  task = "+task.getName());
        task.setState(2);
        task.save();
        final DownloadCore core = this.cores.get(task.getId());
        if (core != null) {
            core.pause();
        } else {
            notifyListenersUpdate(task);
        }
        if(isRunning){
            Message.obtain(uiHandler, 1).sendToTarget();
        }
    }

    public void addListener(IDownloadListener listener) {
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    /**
     * Cancels any core, then feeds state 7 through onTaskFailed so listeners get the cancel notice
     * and the queue advances, and only then deletes the row.
     */
    public void deleteTask(final DownLoadTask task) {
        DownloadCore core = this.cores.get(task.getId());
        if (core != null) core.cancel();

        task.setState(7);
        onTaskFailed(task);

        task.delete();


        // Files are removed off the main thread: the final file, the audio and video parts, and
        // their .tmp files.
        Rx2Util.subscribeComputationObserveMain(new SingleCall<Boolean>() {
            @Override
            public Boolean call() {
                FileUtils.delete(task.getFilepath() + task.getName());
                // FileUtils.delete removes folders too, and an empty part name (a task that was not
                // split) names the download folder itself.
                if (!TextUtils.isEmpty(task.getAname())) FileUtils.delete(task.getFilepath() + task.getAname());
                if (!TextUtils.isEmpty(task.getVname())) FileUtils.delete(task.getFilepath() + task.getVname());
                FileUtils.delete(task.getFilepath() + task.getName() + ".tmp");
                FileUtils.delete(task.getFilepath() + task.getAname() + ".tmp");
                FileUtils.delete(task.getFilepath() + task.getVname() + ".tmp");
                // Per-thread caches for up to 20 threads, e.g. filepath + "temp/thread3_" + name +
                // ".cache".
                for (int i=0;i<20;i++){
                    FileUtils.delete(task.getFilepath() + "temp/thread" + i + "_" + task.getAname() + ".cache");
                    FileUtils.delete(task.getFilepath() + "temp/thread" + i + "_" + task.getVname() + ".cache");
                    FileUtils.delete(task.getFilepath() + "temp/thread" + i + "_" + task.getName() + ".cache");
                }
                return true;
            }

        });
    }


    /**
     * Re-queues every unfinished task that is neither state 4 nor 3 by setting state 3 and
     * clearing its speed text. waitTask gets false so that one scheduling message is sent for the
     * whole batch rather than one per task.
     */
    public void startWaitingTasks() {
        Rx2Util.subscribeComputationObserveMain(new SingleCall<Boolean>() {

            @Override
            public Boolean call() {
                List<DownLoadTask> waitingTasks = getUnfinishedTasks();
                if (ListUtils.isNotEmpty(waitingTasks)) {
                    for (DownLoadTask task : waitingTasks) {
                        if (task.getState() != 4 && task.getState() != 3) {
                            task.setKbs("");
                            waitTask(task,false);
                        }
                    }
                    Message.obtain(uiHandler, 1).sendToTarget();
                }
                return true;
            }
        });
    }

    /**
     * Sets state 3 and saves it so scheduleNext can find the row; isRunning also requests a
     * scheduling pass at once.
     */
    public void waitTask(DownLoadTask task,boolean isRunning) {
        task.setState(3);
        task.save();
        notifyListenersUpdate(task);
        if(isRunning){
            Message.obtain(uiHandler, 1).sendToTarget();
        }
    }

    /**
     * The int is passed to LitePal.update as a row id, so only the DownloadPars row whose id
     * equals it gets state 2; the result is the number of rows changed, 0 or 1.
     */
    public int pauseParsingPars(int type) {
        ContentValues values = new ContentValues();
        values.put("state", 2);
        return LitePal.update(DownloadPars.class, values, type);
    }

    /**
     * Takes one step per call. Example: with a multiple of 2 and three state 4 rows, the loop
     * pauses index 0, the oldest by downLoadTime. With a multiple of 2 and one running row, the
     * oldest state 3 row is started and marked 4, and a new message is sent, so the next pass sees
     * two running and stops. Equal counts do nothing.
     */
    public void scheduleNext() {
        int setMultiple = VipConstant.getInstance().getMultiple();
        List<DownLoadTask> runningTasks = LitePal.where("state=?", "4").order("downLoadTime").find(DownLoadTask.class);
        if (runningTasks == null) runningTasks = new ArrayList<>();

        final int running = runningTasks.size();
        if (running > setMultiple) {
            for (int i = 0; i < running - setMultiple; i++) {
                pauseTask(runningTasks.get(i), false);
            }
        }

        if (running < setMultiple) {
            DownLoadTask next = LitePal.where("state=?", "3").order("downLoadTime").findFirst(DownLoadTask.class);
            if (next != null) {
                // A core from an earlier run is restarted. Running updates are not saved in
                // onTaskStateChanged, so its progress is copied into the freshly read row, whose
                // saved progress can trail it.
                DownloadCore core = this.cores.get(next.getId());
                if (core == null) {
                    core = new DownloadCore(this,next);
                    this.cores.put(next.getId(), core);
                    core.startDownload();
                } else {
                    DownLoadTask task = core.getDownloadTask();
                    if (task != null) next.setProgressSize(task.getProgressSize());
                    core.restart();
                }
                // State 4 is saved after starting so that the next pass counts this task as
                // running.
                next.setState(4);
                next.save();
                notifyListenersUpdate(next);
                Message.obtain(uiHandler, 1).sendToTarget();
            } else {
                // No message is sent here, so the chain of scheduling passes stops until a later
                // change sends one.
                YLog.debugWithTag("DownloadManager"," 没有等待下载的任务 XXXXX  ");
            }
        }
    }




    public void startParsing(int type) {
        if (this.parsingManager == null)
            this.parsingManager = new ParsingManager(type, this.listeners);
        this.parsingManager.parseNextPending();
    }

    public void removeListener(IDownloadListener listener) {
        this.listeners.remove(listener);
    }

    @Override
    public void onTaskPrepared(DownLoadTask task) {
        onTaskStateChanged(task);
    }

    @Override
    public void onTaskPaused(DownLoadTask task) {
        onTaskStateChanged(task);
    }

    @Override
    public void onTaskFailed(DownLoadTask task) {
        onTaskStateChanged(task);
    }

    @Override
    public void onTaskRunning(DownLoadTask task) {
        onTaskStateChanged(task);
    }

    @Override
    public void onTaskCompleted(DownLoadTask task) {
        onTaskStateChanged(task);
    }

    /**
     * Applies a core's report by the task's state, whichever callback fired. State 7 saves and
     * notifies once per id; 2 only notifies; 0, 10, 11, 12 and 403 save and report code 11; 4
     * passes live progress and speed on without saving; 14 finishes the task or starts a merge.
     * Other states are ignored.
     */
    private void onTaskStateChanged(DownLoadTask task) {
        if (task == null) return;
        DownLoadTask current = task;
        // For m3u8 tasks the saved row is reloaded, and only the merge flag, the part names and
        // the state are taken from the core's object; the rest comes from the database.
        if (task instanceof DownloadTaskM3u8) {
            current = reloadTask(task);
            current.setMixVideo(task.getMixVideo());
            current.setAname(task.getAname());
            current.setVname(task.getVname());
            current.setState(task.getState());
        }
        switch (current.getState()) {
            case 7:
                YLog.errorWithTag("DownloadManager", "onCancel " + current.getName());
                current.setState(7);//修改状态
                // When save() reports failure, update(id) writes the fields to the existing row
                // instead.
                if (!current.save())
                    current.update(current.getId());
                if (lastCanceledId != current.getId()) {
                    lastCanceledId = current.getId();
                    notifyListenersCancel(current);
                    Message.obtain(uiHandler, 1).sendToTarget();
                }
                break;
            case 2:
                YLog.errorWithTag("DownloadManager", "onPause " + current.getName());
                current.setState(2);//修改状态
                notifyListenersUpdate(current);
                break;
            case 0:
            case 10:
            case 11:
            case 12:
            case 403:
                YLog.errorWithTag("DownloadManager", "onException " + current.getName());
                if (!current.save())
                    current.update(current.getId());
                // Every error state is reported with code 11, and the queue then moves on to the
                // next task.
                notifyListenersStatus(current,11);
                Message.obtain(uiHandler, 1).sendToTarget();
                break;
            case 4:
                current.setProgressSize(task.getProgressSize());
                current.setKbs(task.getKbs());
                current.setKbsVip(task.getKbsVip());
                current.setFileSize(task.getFileSize());
                YLog.infoWithTag("DownloadManager", "onRuning " + current.getKbs() + " p=" + current.getProgressSize());
                notifyListenersUpdate(current);
                break;
            case 14:
                YLog.infoWithTag("DownloadManager", "onFinish " + current.getName());
                current.setKbs("");
                current.setKbsVip("");
                current.setFileSize(task.getFileSize());
                current.setDownLoadTime(System.currentTimeMillis());
                if (TextUtils.isEmpty(current.getThumbnail())) {
                    current.setThumbnail(CommonUtils.extractCoverIcon(current.getFile()));
                }
                if (current.getMixVideo() == 1) {// 音视频分开，需要合并
                    YLog.info("DownloadManager  合成..........................................");
                    mixTask(current);
                } else {
                    // The finish report is made after downLoadTime is set to now, so its tag
                    // carries the finish time.
                    reportDownloadFinish(current);
                    current.setState(1);
                    if (!current.save())
                        current.update(current.getId());
                    this.addToLibraryAndNotify(current);
                    Message.obtain(uiHandler, 1).sendToTarget();
                }
                break;
        }
    }

    /**
     * Marks the task 13 and shows it, then lets MixThread merge the parts. Result 1 finishes the
     * task; 0 saves state 8 and -1 saves state 12, both reported with code 8. Listener calls are
     * posted to uiHandler so they run on the main thread, and each callback sends a scheduling
     * message whatever its result.
     */
    private synchronized void mixTask(final DownLoadTask task) {
        task.setState(13);
        task.save();
        notifyListenersUpdate(task);
        MixThread thread = new MixThread(new IConstantCallBack() {
            @Override
            public void onCallBack(int state) {
                switch (state) {
                    case 1:
                        reportDownloadFinish(task);
                        // The size is taken from the merged file on disk.
                        task.setFileSize(new File(task.getFile()).length());
                        task.setKbs("");
                        task.setDownLoadTime(System.currentTimeMillis());
                        task.setState(1);
                        task.save();
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                addToLibraryAndNotify(task);
                            }
                        });
                        break;
                    case 0:
                        task.setKbs("");
                        task.setState(8);
                        task.setDownLoadTime(System.currentTimeMillis());
                        task.save();
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                notifyListenersStatus(task, 8);
                            }
                        });
                        break;
                    case -1:
                        task.setKbs("");
                        task.setState(12);
                        task.save();
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                notifyListenersStatus(task, 8);
                            }
                        });
                        break;
                }
                Message.obtain(uiHandler, 1).sendToTarget();
            }
        });
        thread.mix(task);
    }

    /**
     * Copies the finished task into a new VideoBean row; the add time also serves as its date.
     */
    private void addToVideoLibrary(DownLoadTask task) {
        VideoBean bean = new VideoBean();
        bean.setFileName(task.getName());
        bean.setPath(task.getFile());
        bean.setFormat(task.getSuffix());
        bean.setSize(task.getFileSize());
        bean.setDuration(task.getDuration());
        bean.setPreviewImagePath(task.getThumbnail());
        bean.setWidth(task.getVideoWidth());
        bean.setHeight(task.getVideoHeight());
        bean.setAddTime(System.currentTimeMillis());
        bean.setDate(bean.getAddTime());
        bean.setUrl(task.getUrl());
        bean.setSource(CommonUtils.getVideoSiteName(task.getUrl()));
        bean.setWebIcon(MainTabUtils.getImageByUrl(task.getUrl()));
        bean.save();
        YLog.info("addVideoLibrary\n" + bean.toString());
    }

    private void reportDownloadFinish(DownLoadTask task) {
        final Map<String, String> m = new HashMap<>();
        m.put("isAudio", "false");
        m.put("totalUrl", task.getUrl());
        m.put("tag", task.getDownLoadTime() + "");
        m.put("name", task.getName());
        // For torrent downloads the url is also sent as the torrent hash.
        if ("torrent".equals(task.getDownLoadType())) {
            m.put("torrentHash", task.getUrl());
        }
        DataCollectionTool.reportViewEvent("download_Finish", m);
    }


    /**
     * Tasks without a name or url are dropped silently. save() gives the row an id for cores and
     * listeners; a task added in state 2 is saved but not scheduled.
     */
    public void addTask(DownLoadTask task) {
        if (!TextUtils.isEmpty(task.getName()) &&!TextUtils.isEmpty(task.getUrl())) {
            task.save();
            YLog.infoWithTag("DownloadManager", " addTask = " + task.getId());
            notifyTaskAdded(task);
            if (task.getState() != 2) {
                Message.obtain(uiHandler, 1).sendToTarget();
            }
        }
    }

    public List<DownLoadTask> getUnfinishedTasks() {
        return LitePal.where("state != ?  ", "1")
                .order("downLoadTime")
                .find(DownLoadTask.class);
    }


    /**
     * Rows of one type that are not in state 100, ordered by state and then by id.
     */
    public List<DownloadPars> getParsingPars(int type) {
        return LitePal.where("state != ? and type = ?", "100", type + "")
                .order("state, id")
                .find(DownloadPars.class);
    }

    public int countParsingPars(int type) {
        return LitePal.where("state != ? and type = ?", "100", type + "")
                .count(DownloadPars.class);
    }

    public DownLoadTask findTaskByName(String name) {
        return LitePal.where("name = ?", name).findFirst(DownLoadTask.class);
    }

    /**
     * Puts every task not in state 1 back to state 3 and deletes the state 1 rows; only after that
     * does onFinish send a scheduling message and start parsing with type 1.
     */
    public void resetTasks() {
        Rx2Util.subscribeComputationObserveMain(new SingleCall<Boolean>() {


            @Override
            public void onFinish() {
                Message.obtain(uiHandler, 1).sendToTarget();
                startParsing(1);
            }

            @Override
            public Boolean call() {
                ContentValues values = new ContentValues();
                values.put("state", 3);
                LitePal.updateAll(DownLoadTask.class, values,
                        "state!=?", "1");

                LitePal.deleteAll(DownLoadTask.class, "state=?", "1");
                return true;
            }
        });

    }

    /**
     * Only state 4 and 3 tasks are paused, and isRunning is false, so pausing sends no scheduling
     * message that would start another queued task.
     */
    public void pauseAll() {
        Rx2Util.subscribeComputationObserveMain(new SingleCall<Boolean>() {
            @Override
            public Boolean call() {
                List<DownLoadTask> runningTasks = getUnfinishedTasks();
                if (ListUtils.isNotEmpty(runningTasks)) {
                    for (DownLoadTask task : runningTasks) {
                        if (task.getState() == 4 || task.getState() == 3) {
                            task.setKbs("");
                            pauseTask(task,false);
                        }
                    }
                }
                return true;
            }

        });
    }

}
