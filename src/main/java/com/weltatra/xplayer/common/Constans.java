package com.weltatra.xplayer.common;

import android.os.Environment;

import com.blankj.utilcode.util.FileUtils;
import com.weltatra.xplayer.base.App;

public abstract class Constans {
    // App 私有目录路径的缓存
    private static String filesDirPath;

    /**
     * The public Download/XPlayer folder on external storage. It is computed once, when the class
     * loads.
     */
    public static final String downloadDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download/XPlayer/";
    public static String screenshotDir = downloadDir + "screenshot/";
    public static boolean pendingFlag = false;
    public static int playState = 0;
    public static int lastState = 0;
    /**
     * True while any activity of the app is started; kept by BaseActivity.onStart/onStop.
     */
    public static boolean isForeground = false;

    /**
     * App 私有目录
     */
    public static String getPrivateCacheDir(){
        // Built lazily because it needs the App instance, then cached for all later calls.
        if (filesDirPath == null) {
            filesDirPath = App.getInstance().getFilesDir().getAbsolutePath() + "/" + "1331730861153184340" + "/";
        }
        return filesDirPath;
    }

    /**
     * Creates the download, screenshot, temp and private folders, in that order, where missing.
     */
    public static void clearCacheDirs() {
        FileUtils.createOrExistsDir(downloadDir);
        FileUtils.createOrExistsDir(screenshotDir);
        FileUtils.createOrExistsDir(downloadDir + "temp/");
        FileUtils.createOrExistsDir(Constans.getPrivateCacheDir());
    }
}
