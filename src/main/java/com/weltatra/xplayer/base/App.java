/*
 * Application entry point that stores a static reference to itself and, in the main process only,
 * initialises the app-wide libraries. These are the LitePal database, AndroidUtilCode, the
 * floating play bar, Bugly crash reporting, NewPipe with its downloader and localization, and the
 * video download manager. Other processes get the static instance but skip all of this setup.
 */
package com.weltatra.xplayer.base;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.multidex.MultiDexApplication;
import androidx.preference.PreferenceManager;

import com.blankj.utilcode.util.Utils;
import com.weltatra.xplayer.R;
import com.weltatra.xplayer.common.Constans;
import com.weltatra.xplayer.module.H5Activity;
import com.weltatra.xplayer.module.player.PlayerActivity;
import com.weltatra.xplayer.module.player.playbar.PlayBar;
import com.weltatra.xplayer.utils.DeviceUtil;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.util.List;

import org.litepal.LitePal;
import org.schabi.newpipe.DownloaderImpl;
import org.schabi.newpipe.extractor.NewPipe;
import org.schabi.newpipe.extractor.downloader.Downloader;
import org.schabi.newpipe.settings.NewPipeSettings;
import org.schabi.newpipe.util.Localization;

import sg.jeffmony.downloader.VideoDownloadConfig;
import sg.jeffmony.downloader.VideoDownloadManager;

/**
 * APP 初始化
 */

public class App extends MultiDexApplication {

    /**
     * Assigned at the start of onCreate, before the process check, so getInstance returns it in
     * every process once onCreate has begun.
     */
    private static App instance;

    public static App getInstance() {
        return instance;
    }

    /**
     * Builds the NewPipe downloader and seeds it with stored cookies before it is handed to
     * NewPipe.init.
     */
    private Downloader createDownloader() {
        DownloaderImpl downloader = DownloaderImpl.init(null);
        setupDownloaderCookies(downloader);
        return downloader;
    }

    /**
     * Tags crash reports with the device ID, a fixed channel and a fixed version string.
     */
    private void initCrashReport() {
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
        CrashReport.setDeviceId(this, DeviceUtil.getDeviceId());
        CrashReport.setAppChannel(this, "8001");
        CrashReport.setAppVersion(this, "1.3.1");
    }

    /**
     * The floating music bar uses layout_float_music and is not shown over the player or H5
     * activities.
     */
    private void initPlayBar() {
        PlayBar.createBuilder(this)
                .setLayoutId(R.layout.layout_float_music)
                .excludeActivities(PlayerActivity.class, H5Activity.class)
                .createFloatingView();
    }

    private void initVideoDownloader() {
        try {
            File file;
            // From Android 11 (API R) downloads go to the app-private cache directory; earlier
            // versions use the shared download directory. A missing directory is created.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                file = new File(Constans.getPrivateCacheDir());
            } else {
                file = new File(Constans.downloadDir);
            }

            if (!file.exists()) {
                file.mkdirs();
            }

            // Connect and read timeouts are 120000 ms (two minutes), up to six downloads run at
            // once, and M3U8 segments are merged. Any exception here is only printed, so app start
            // continues.
            VideoDownloadConfig config = new VideoDownloadManager.Build(this)
                    .setCacheRoot(file.getAbsolutePath())
                    .setTimeOut(120000, 120000)
                    .setConcurrentCount(6)
                    .setIgnoreCertErrors(false)
                    .setShouldM3U8Merged(true).buildConfig();

            VideoDownloadManager.getInstance().initConfig(config);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupDownloaderCookies(DownloaderImpl downloader) {
        final SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());
        final String key = getApplicationContext().getString(R.string.recaptcha_cookies_key);
        // Cookies are null when none were saved under the recaptcha key; they are set under the
        // name recaptcha_cookies, followed by the restricted-mode cookies.
        final String cookies = sharedPreferences.getString(key, null);
        downloader.setCookie("recaptcha_cookies", cookies);
        downloader.updateYoutubeRestrictedModeCookies(getApplicationContext());
    }

    /**
     * True only if a running process has this process's pid and a name equal to the package name,
     * which is the default process name.
     */
    private boolean isMainProcess(Context context) {
        //获取指定Pid进行的运行状态
        int p = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo process : list) {
            if (process.pid == p && packageName.equals(process.processName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Any other process returns here, so the setup below runs only in the main process.
        if (!isMainProcess(this)) return;
        //数据库初始化
        LitePal.initialize(this);
        //初始化 AndroidUtilCode
        Utils.init(this);
        //播放栏
        initPlayBar();
        //Bugly
        initCrashReport();
        //设置
        NewPipeSettings.initSettings(this);
        //新管道 init
        NewPipe.init(createDownloader(), Localization.getPreferredLocalization(this), Localization.getPreferredContentCountry(this));
        Localization.initPrettyTime(Localization.resolvePrettyTime(this));

        //downloader
        initVideoDownloader();
    }
}
