/*
 * Picks the media permissions for the running platform level, checks whether all of them are
 * granted, and asks for them. requestStoragePermissions either makes a system request with the
 * caller's request code, whose result arrives in that activity's permission callback, or shows a
 * dialog that sends the user to the app settings page.
 */
package com.weltatra.xplayer.common;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.weltatra.xplayer.R;
import com.weltatra.xplayer.base.AlertDialog;
import com.weltatra.xplayer.utils.PermissionPageUtils;

public abstract class CheckPermissionUtils {

    // 定位权限
    public static final String[] locationPermissions = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /**
     * 获取媒体文件需要的权限
     */
    public static String[] getMediaPermissions() {
        // TIRAMISU is API 33; both the check and the request use this one list, so they always
        // agree on which permissions matter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13+ (API 33)
            return new String[]{
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.READ_MEDIA_AUDIO
            };
        } else {
            // Android 12 及以下
            return new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
        }
    }

    /**
     * 检查是否拥有所有必要的媒体权限
     */
    public static boolean hasStoragePermissions(Context context) {
        // Every permission must be granted. For example, on API 33 with images and video granted
        // but audio denied, the loop stops at audio and returns false.
        for (String permission : getMediaPermissions()) {
            if (ContextCompat.checkSelfPermission(context, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 请求媒体权限
     *
     * @param activity    请求的Activity
     * @param requestCode 请求码
     */
    public static void requestStoragePermissions(Activity activity, int requestCode) {
        // Only permissions[0] is consulted for the rationale flag: READ_MEDIA_IMAGES on API 33+,
        // READ_EXTERNAL_STORAGE below.
        String[] permissions = getMediaPermissions();

        // 检查是否应该显示权限说明
        boolean shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0]);

        // When a rationale is due, the settings dialog is shown instead of a system request. The
        // platform reports false before a permission has ever been asked for.
        if (shouldShowRationale) {
            // 需要显示说明时，引导用户去设置页开启权限
            showPermissionDeniedDialog(activity, true);
        } else {
            // 直接请求权限
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }

    /**
     * 显示权限被拒绝时的对话框
     */
    private static void showPermissionDeniedDialog(Activity activity, boolean doNotAskAgain) {
        String title = activity.getString(R.string.storage_permission_denied);
        String message = activity.getString(R.string.storage_permission_denied_content);
        // Touching outside does not close the dialog, so the user has to choose settings or
        // cancel.
        new AlertDialog(activity)
                .setDialogTitle(title)
                .setMessage(message)
                .setCancelOnTouchOutside(false)
                .setConfirmText(activity.getString(R.string.btn_settings))
                .setCancelText(activity.getString(R.string.btn_cancel))
                .setDialogClickListener(new AlertDialog.OnAlertDialogClickListener() {
                    @Override
                    public void onConfirm() {
                        // No permission result comes back through the request code on this path,
                        // so the caller has to re-check with hasStoragePermissions when the
                        // activity resumes.
                        PermissionPageUtils.getInstance(activity).openAppSettings();
                    }

                    @Override
                    public void onCancel() {

                    }
                }).show();
    }
}
