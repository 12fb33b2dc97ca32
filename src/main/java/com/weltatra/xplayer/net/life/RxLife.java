package com.weltatra.xplayer.net.life;

import androidx.lifecycle.LifecycleOwner;

import io.reactivex.ObservableConverter;

/**
 * Ties a request to a screen's lifecycle: use as {@code observable.as(RxLife.bindLifecycle(this))}
 * from an activity or fragment, then subscribe on the returned ObservableLife.
 */
public abstract class RxLife {

    /**
     * The subscription is disposed when the owner reaches ON_DESTROY, so no result is delivered to a
     * destroyed screen.
     */
    public static <T> ObservableConverter<T, ObservableLife<T>> bindLifecycle(LifecycleOwner owner) {
        return upstream -> new ObservableLife<>(upstream, owner);
    }
}
