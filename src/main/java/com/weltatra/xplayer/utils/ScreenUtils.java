/*
 * Reads the screen size from the default display through the application context's WindowManager.
 * It tests whether an x coordinate lies in the left or right portion of the screen, or of a view's
 * measured width. Integer division sets the bounds: with width 1080 and n = 3, the left part is x
 * < 360 and the right part is x > 720. The bounds are strict, so x = 540 lies in neither half, and
 * n = 0 throws ArithmeticException.
 */
package com.weltatra.xplayer.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

public abstract class ScreenUtils {
    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        Context applicationContext = context.getApplicationContext();
        WindowManager wm = (WindowManager) applicationContext.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        Context applicationContext = context.getApplicationContext();
        WindowManager wm = (WindowManager) applicationContext.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public static boolean isInLeftHalf(Context context, int x) {
        return x < getScreenWidth(context) / 2;
    }

    public static boolean isInLeftPart(Context context, int x, int n) {
        return x < getScreenWidth(context) / n;
    }

    /**
     * Before measurement getMeasuredWidth returns 0, so no non-negative x counts as left.
     */
    public static boolean isInLeftHalf(View view, int x) {
        return x < view.getMeasuredWidth() / 2;
    }

    public static boolean isInLeftPart(View view, int x, int n) {
        return x < view.getMeasuredWidth() / n;
    }

    public static boolean isInRightHalf(Context context, int x) {
        return x > getScreenWidth(context) / 2;
    }

    /**
     * The right part is width minus width/n, which mirrors the left part: 1080 with n = 4 gives x
     * > 810.
     */
    public static boolean isInRightPart(Context context, int x, int n) {
        int screenWidth = getScreenWidth(context);
        return x > screenWidth - screenWidth / n;
    }

    public static boolean isInRightHalf(View view, int x) {
        return x > view.getMeasuredWidth() / 2;
    }

    public static boolean isInRightPart(View view, int x, int n) {
        int measuredWidth = view.getMeasuredWidth();
        return x > measuredWidth - measuredWidth / n;
    }
}
