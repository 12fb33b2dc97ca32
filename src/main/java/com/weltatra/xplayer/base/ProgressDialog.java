/*
 * Shows one shared, non-cancellable progress dialog at a time, held in a static field. Each show
 * method funnels into showProgressWithTimeout, which does nothing while a dialog exists and
 * otherwise creates it, shows it and optionally posts a timer. When the timer fires it calls
 * dismissProgress, which cancels any pending timer, dismisses the dialog and clears the field so
 * the next show can create a new dialog.
 */
package com.weltatra.xplayer.base;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;

import com.weltatra.xplayer.databinding.DialogProgressBinding;

public class ProgressDialog extends BaseDialog<DialogProgressBinding> {

    /**
     * Removes the pending timeout first so a stale timer cannot close a later dialog. The field is
     * cleared even when the dialog was not showing.
     */
    public static void dismissProgress() {
        if (null != instance) {
            instance.handler.removeCallbacks(instance.timeoutRunnable);
            if (instance.isShowing()) {
                try {
                    // Any exception from dismiss is printed and ignored, and the field is still
                    // cleared after it.
                    instance.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        instance = null;
    }

    public static void showProgress(Context context) {
        showProgressWithCallback(context, null, null);
    }

    /**
     * Always uses the 20-second timeout.
     */
    public static void showProgressWithCallback(Context context, String message, ITimeoutCallback callback) {
        showProgressWithTimeout(context, message, callback, true, TIMEOUT);
    }

    public static void showProgressWithMessage(Context context, String message) {
        showProgressWithCallback(context, message, null);
    }

    public static void showProgressWithTimeout(Context context, String message, ITimeoutCallback callback,
                                               boolean useTimeout, long timeout) {
        // While a dialog exists, further calls are ignored, including their message. Use
        // updateMessage to change the text.
        if (null != instance) return;
        instance = new ProgressDialog(context, message);
        instance.show();
        if (useTimeout) {
            // After the timeout, timeoutRunnable calls dismissProgress.
            instance.handler.postDelayed(instance.timeoutRunnable, timeout);
        }
    }

    public static void showProgressWithTimeoutFlag(Context context, boolean useTimeout) {
        showProgressWithTimeout(context, null, null, useTimeout, TIMEOUT);
    }

    /**
     * Does nothing when no dialog is showing.
     */
    public static void updateMessage(String message) {
        if (null != instance) {
            instance.binding.tvLoading.setText(message);
        }
    }

    private static ProgressDialog instance;
    /**
     * The no-arg Handler binds to the creating thread's Looper, so dialogs must be created on a
     * thread that has one.
     */
    private final Handler handler = new Handler();
    private final String message;

    /**
     * 1000 × 20 = 20,000 ms.
     */
    private final static long TIMEOUT = 1000 * 20;//20秒

    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            dismissProgress();
        }
    };

    /**
     * Private, so instances come only from the static show methods.
     */
    private ProgressDialog(Context context, String message) {
        super(context);
        this.message = message;
    }

    public interface ITimeoutCallback {
    }

    @Override
    public boolean isCanceledOnTouchOutside() {
        return false;
    }

    @Override
    public void initViews() {
        // A null message keeps the text from the layout.
        if (null != message) {
            binding.tvLoading.setText(message);
        }
    }

    @Override
    public DialogProgressBinding inflateBinding(LayoutInflater layoutInflater) {
        return DialogProgressBinding.inflate(layoutInflater);
    }

    /**
     * Does not call super, so the back key never cancels the dialog; only dismissProgress or the
     * timeout close it.
     */
    @Override
    public void onBackPressed() {
        //怎样都不能返回
    }
}
