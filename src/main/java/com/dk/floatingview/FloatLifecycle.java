/*
 * Registers itself with the Application for activity lifecycle events and forwards only start and
 * stop to one optional callback, ignoring all other events. The callback may be set before or
 * after register, and events that arrive while it is null are dropped.
 */
package com.dk.floatingview;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Activity生命周期回调
 */
public class FloatLifecycle implements Application.ActivityLifecycleCallbacks {
    /**
     * Replaced by each setCallback call; null switches forwarding off.
     */
    private Callback callback;

    /**
     * Returns this so the call can be chained with setCallback.
     */
    public FloatLifecycle register(Application application) {
        application.registerActivityLifecycleCallbacks(this);
        return this;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (callback != null) {
            callback.onStarted(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (callback != null) {
            callback.onStopped(activity);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle savedInstanceState) {

    }

    public interface Callback {

        /**
         * Activity启动
         */
        void onStarted(Activity activity);

        /**
         * Activity停止
         */
        void onStopped(Activity activity);

    }
}
