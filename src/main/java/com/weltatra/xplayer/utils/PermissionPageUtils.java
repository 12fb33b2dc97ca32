/*
 * Opens the system app-details settings screen for this app, either directly or through an
 * activity that waits for a result. Lookup failures are caught and printed, so no error reaches
 * the caller.
 */
package com.weltatra.xplayer.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.weltatra.xplayer.base.App;

public class PermissionPageUtils {

    private static PermissionPageUtils instance;
    private final String tag = "PermissionPageManager";
    private String packageName = App.getInstance().getPackageName();

    private Context context;

    private PermissionPageUtils(Context context) {
        this.context = context;
    }

    /**
     * The first context passed is kept for every later call, and contexts passed afterwards are
     * ignored.
     */
    public static PermissionPageUtils getInstance(Context context) {
        if (instance == null) {
            instance = new PermissionPageUtils(context);
        }
        return instance;
    }


    /**
     * 启动App权限设置页面
     *
     */
    public void openAppSettings() {
        final String brand = Build.MANUFACTURER;
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Targets the package of the stored context, not the packageName field.
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openAppSettingsForResult(Activity activity, int requestCode) {
        final String brand = Build.MANUFACTURER;
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
