/*
 * Turns a start-download request into a queued task. startDownload or startDownloadWithToast packs
 * a DownLoadTask and a toast flag into an intent with action "startMission_bean" and starts this
 * service. onStartCommand posts that intent to the Handler made in onCreate, and startTask then
 * unpacks the task, may show a toast, sets state 3 and hands it to DownloadManager.addTask.
 * onCreate also creates the download directory before any request is handled.
 */
package com.weltatra.xplayer.download;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.weltatra.xplayer.R;
import com.weltatra.xplayer.bean.DownLoadTask;
import com.weltatra.xplayer.common.Constans;
import com.weltatra.xplayer.utils.YToast;

import java.io.File;

public class DownLoadService extends Service{
    private Handler handler;

    private boolean handleMessage(Message message) {
        if(handler==null)return true;
        int what=message.what;
        return true;
    }
    private void handleIntent(Intent intent){
        startTask(intent);
    }

    public static void startDownload(Context context,DownLoadTask bean) {
        startDownloadWithToast(context,bean, 0);
    }

    /**
     * Any toastFlag other than 0 suppresses the toast in startTask; the task travels as a
     * Serializable extra.
     */
    public static void startDownloadWithToast(Context context,DownLoadTask bean,int toastFlag){
        Intent intent = new Intent(context, DownLoadService.class);
        intent.setAction("startMission_bean");
        intent.putExtra("bean", bean);
        intent.putExtra("toastFlag", toastFlag);
        context.startService(intent);
    }

    private void startTask(Intent intent){
        DownLoadTask bean = (DownLoadTask) intent.getSerializableExtra("bean");
        if (bean == null) return;
        int toastFlag = intent.getIntExtra("toastFlag", 0);
        if (toastFlag==0) {
            YToast.showDownload(getString(R.string.download_fast_down));
        }
        // State 3 is the state scheduleNext picks queued tasks from, and addTask only schedules
        // tasks that are not in state 2.
        bean.setState(3);
        DownloadManager.getInstance().addTask(bean);
    }



    @Override
    public void onCreate() {
        super.onCreate();
        // onStartCommand posts to this handler, so it must exist before the first command arrives.
        handler=new Handler(message -> DownLoadService.this.handleMessage(message));
        try {
            File downFile = new File(Constans.downloadDir);
            if (!downFile.exists()) downFile.mkdirs();
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if(intent==null)return Service.START_NOT_STICKY;

        final String action=intent.getAction();
        if(TextUtils.equals("startMission_bean",action)) handler.post(()->handleIntent(intent));
        return Service.START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
