/*
 * Keeps one DkFloatingView attached to the content FrameLayout of whichever started activity is
 * not excluded. The FloatLifecycle callback set in the constructor drives onStarted and onStopped,
 * which attach and detach the view as activities come and go. show and hide flip the shown flag,
 * which refreshView checks before adding the view. The current layout is held only through a
 * WeakReference, and the view is removed from any earlier parent before it is added to a new one.
 */
package com.weltatra.xplayer.module.player.playbar;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import com.dk.floatingview.DkFloatingView;
import com.dk.floatingview.FloatLifecycle;
import com.dk.floatingview.IFloatingView;

import java.lang.ref.WeakReference;

public abstract class FloatingView implements IFloatingView, FloatLifecycle.Callback {
    /**
     * Whether the bar should be on screen; layouts attached while this is false get no view.
     */
    protected boolean shown;
    private Application application;
    private final Class[] excludedActivities;
    private final DkFloatingView floatingView;
    /**
     * Weak, so this object does not keep a stopped activity's layout reachable.
     */
    private WeakReference layoutRef;


    public FloatingView(PlayBar.Builder builder) {
        shown = false;
        application = builder.application;
        excludedActivities = builder.excludedActivities;
        floatingView = new DkFloatingView(application, builder.layoutId, builder.layoutParams);
        // Registers this object for the builder lifecycle's start and stop callbacks, which arrive
        // as onStarted and onStopped.
        builder.lifecycle.setCallback(this);
    }

    private void attachToLayout(FrameLayout layout) {
        if (getAttachedLayout() != null) {
            this.layoutRef.clear();
        }
        this.layoutRef = new WeakReference(layout);
        refreshView();
    }

    /**
     * Returns the activity's content FrameLayout, or null for a null activity or when the lookup
     * throws.
     */
    private FrameLayout findContentLayout(Activity activity) {
        if (activity != null) {
            try {
                return (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private FrameLayout getAttachedLayout() {
        if (this.layoutRef == null) {
            return null;
        }
        return (FrameLayout) this.layoutRef.get();
    }

    /**
     * Matches by class name, so only the exact class is excluded, not its subclasses; a null list
     * excludes nothing.
     */
    private boolean isExcluded(Activity activity) {
        if (this.excludedActivities == null) {
            return false;
        }
        for (Class name : this.excludedActivities) {
            if (name.getName().equals(activity.getClass().getName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onStarted(Activity activity) {
        if (!isExcluded(activity)) {
            attachToLayout(findContentLayout(activity));
        }
    }

    @Override
    public void onStopped(Activity activity) {
        if (!isExcluded(activity)) {
            FrameLayout layout = findContentLayout(activity);
            detachFromLayout(layout);
            // The reference is cleared only when the stopped activity owns the attached layout. If
            // a new activity started before the old one stopped, its newer attachment is kept.
            if (layout != null && getAttachedLayout() == layout) {
                this.layoutRef.clear();
            }
        }
    }

    protected void refreshView() {
        if (getAttachedLayout() != null) {
            // A View can have only one parent, so it is removed from its old layout before
            // addView.
            if (this.floatingView.getParent() != null) {
                ((ViewGroup) this.floatingView.getParent()).removeView(this.floatingView);
            }
            if (this.shown && !ViewCompat.isAttachedToWindow(this.floatingView)) {
                getAttachedLayout().addView(this.floatingView);
                this.floatingView.onAttached();
            }
        }
    }

    @Override
    public void hide() {
        this.shown = false;
        detachFromLayout(getAttachedLayout());
    }

    protected void detachFromLayout(FrameLayout layout) {
        // Removes the view only when its parent is the given layout; a null layout, or a view
        // parented elsewhere, is left alone.
        if (!(layout == null || this.floatingView.getParent() != layout || layout == null)) {
            layout.removeView(this.floatingView);
            this.floatingView.onDetached();
        }
        if (getAttachedLayout() != null) {
            getAttachedLayout();
        }
    }

    public View getFloatingView() {
        return this.floatingView.getView();
    }

    public void setClickListener(DkFloatingView.ViewClickListener viewClickListener) {
        this.floatingView.setOnClickListener(viewClickListener);
    }

    @Override
    public void show() {
        // Repeated show calls do nothing while the bar is already shown.
        if (!this.shown) {
            this.shown = true;
            refreshView();
        }
    }
}
