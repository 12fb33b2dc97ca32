package com.weltatra.xplayer.net.life;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Scheduler transformers for API observables, used with compose(..).
 */
public abstract class RxHelper {

    /**
     * The request runs on the IO scheduler and its results are delivered on the main thread.
     */
    public static <T> ObservableTransformer<T, T> applySchedulers() {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same as applySchedulers: subscribe on IO, observe on the main thread.
     */
    public static <T> ObservableTransformer<T, T> ioMain() {
        return applySchedulers();
    }

    /**
     * Same as applySchedulers: subscribe on IO, observe on the main thread.
     */
    public static <T> ObservableTransformer<T, T> observableTransformer() {
        return applySchedulers();
    }
}
