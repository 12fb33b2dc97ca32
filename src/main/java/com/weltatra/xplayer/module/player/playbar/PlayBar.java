/*
 * Static entry point for the floating play bar. createBuilder makes a Builder, registers its
 * FloatLifecycle with the application and remembers it as the current builder. The caller then
 * sets the layout id and excluded activities and calls createFloatingView, which constructs the
 * PlayBarView from those values. getFloatingView returns that view from the most recently created
 * builder.
 */
package com.weltatra.xplayer.module.player.playbar;

import android.app.Application;
import android.view.ViewGroup;

import com.dk.floatingview.FloatLifecycle;
import com.dk.floatingview.IFloatingView;

public abstract class PlayBar {
    private static Builder currentBuilder;

    public static class Builder {
        Application application;
        Class[] excludedActivities;
        IFloatingView floatingView;
        int layoutId;
        ViewGroup.LayoutParams layoutParams;
        FloatLifecycle lifecycle;

        /**
         * Must come after setLayoutId and excludeActivities, because the constructor reads both
         * values from the builder.
         */
        public void createFloatingView() {
            this.floatingView = new PlayBarView(this);
        }

        public Builder excludeActivities(Class... activities) {
            this.excludedActivities = activities;
            return this;
        }

        public Builder setLayoutId(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        private Builder(Application application) {
            this.application = application;
            this.lifecycle = new FloatLifecycle().register(this.application);
        }
    }

    /**
     * Throws if createBuilder was never called; returns null if createFloatingView has not yet run
     * on the current builder.
     */
    public static IFloatingView getFloatingView() {
        if (currentBuilder != null) {
            return currentBuilder.floatingView;
        }
        throw new IllegalArgumentException("can not invoke before with()!");
    }

    public static Builder createBuilder(Application application) {
        Builder builder = new Builder(application);
        currentBuilder = builder;
        return builder;
    }

}
