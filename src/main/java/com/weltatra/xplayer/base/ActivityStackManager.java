/*
 * Keeps a process-wide stack of open activities so other code can find the top one or finish
 * groups of them. BaseActivity pushes each activity in onCreate and removes it in onDestroy.
 */
package com.weltatra.xplayer.base;

import android.app.Activity;

import com.weltatra.xplayer.HomeChannelActivity;
import com.weltatra.xplayer.module.player.PlayerActivity;
import com.weltatra.xplayer.player.PlayerManger;

import java.util.Iterator;
import java.util.Stack;

/**
 * Activity 管理器
 */
public class ActivityStackManager {
    private static volatile ActivityStackManager instance;
    private final Stack<Activity> activities = new Stack<>();

    /**
     * Creates the shared instance on the first call and returns the same one afterwards.
     */
    public static ActivityStackManager getInstance() {
        if (instance == null) {
            instance = new ActivityStackManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        if (activity != null) {
            activities.remove(activity);
        }
    }

    /**
     * Finishes every stacked activity whose exact class equals clazz; subclasses do not match.
     * Entries stay in the stack until their onDestroy removes them.
     */
    public void finishActivity(Class<?> clazz) {
        if (clazz == null) {
            return;
        }
        Iterator<Activity> iterator = activities.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            if (activity != null && activity.getClass().equals(clazz)) {
                activity.finish();
            }
        }
    }

    /**
     * Repeatedly takes the top activity, calls finishAffinity on it and removes it directly, so
     * the loop ends once the stack is empty.
     */
    public void finishAllActivities() {
        Activity activity;
        do {
            activity = getTopActivity();
            if (activity != null) {
                activity.finishAffinity();
                removeActivity(activity);
            } else {
                return;
            }
        } while (true);
    }

    public Activity getTopActivity() {
        return !activities.empty() ? activities.lastElement() : null;
    }

    /**
     * Finishes every activity except HomeChannelActivity, and also spares PlayerActivity while the
     * player is muted. As in finishActivity, entries leave the stack through onDestroy.
     */
    public void finishAllExceptHome() {
        Iterator<Activity> iterator = activities.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            if (activity != null && !activity.getClass().equals(HomeChannelActivity.class)
                    && !(activity.getClass().equals(PlayerActivity.class)
                    && PlayerManger.getInstance().isMuted())) {
                activity.finish();
            }
        }
    }
}
