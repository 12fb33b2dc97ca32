/*
 * Hides the soft keyboard by passing a view's window token to the system InputMethodManager.
 * hideKeyboard finds that view from an Activity's decor view and delegates to
 * hideKeyboardFromView.
 */
package com.weltatra.xplayer.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 键盘相关的工具类
 */
public abstract class InputMethodUtils {

    private static InputMethodManager getInputMethodManager(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static void hideKeyboard(Context context) {
        if (context == null) {
            return;
        }

        // peekDecorView() returns null when the window has no decor view yet, which the next
        // method treats as nothing to hide.
        hideKeyboardFromView(context, ((Activity) context).getWindow().peekDecorView());
    }


    public static void hideKeyboardFromView(Context context, View view) {
        // A view without a window token is not attached to a window, so there is no input session
        // to close.
        if (view == null || view.getWindowToken() == null) {
            return;
        }
        getInputMethodManager(context).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
