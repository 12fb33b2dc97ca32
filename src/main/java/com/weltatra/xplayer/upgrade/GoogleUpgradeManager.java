/*
 * Asks the Play Core update service whether a newer build of the app is available and reduces the
 * answer to two listener calls. checkForUpdate creates an AppUpdateManager on each call, requests
 * the update info task and attaches a success handler and a failure handler. Success goes through
 * dispatchUpdateInfo, and failure is reported as no update. The shared instance holds no state, so
 * a check can be repeated at any time.
 */
package com.weltatra.xplayer.upgrade;

import android.app.Activity;

import com.weltatra.xplayer.utils.YLog;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.UpdateAvailability;

public class GoogleUpgradeManager {

    private static GoogleUpgradeManager instance;

    private GoogleUpgradeManager() {}

    /**
     * Only UPDATE_AVAILABLE counts as an update. Every other availability value, including an
     * update already in progress, is reported through onNoUpdate.
     */
    private static void dispatchUpdateInfo(IUpgradeListener listener, AppUpdateInfo appUpdateInfo) {
        YLog.infoWithTag("UpgradeManager ", appUpdateInfo.toString());

        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
            listener.onUpdateAvailable(appUpdateInfo);
        } else {
            listener.onNoUpdate();
        }
    }

    public static GoogleUpgradeManager getInstance() {
        if (instance == null) {
            instance = new GoogleUpgradeManager();
        }
        return instance;
    }

    public void checkForUpdate(Activity context, IUpgradeListener listener) {
        YLog.debugWithTag("UpgradeManager ", "begin check");
        AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(context);

        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
        appUpdateInfoTask.addOnSuccessListener(
                (info) -> {
                    dispatchUpdateInfo(listener, info);
                }
        );

        // A failed query is logged and handled the same way as having no update, so the listener
        // never sees the error.
        appUpdateInfoTask.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                YLog.infoWithTag("UpgradeManager ", e.toString());
                listener.onNoUpdate();
            }
        });

    }

    public interface IUpgradeListener {
        void onUpdateAvailable(AppUpdateInfo appUpdateInfo);
        void onNoUpdate();
    }

}
