/*
 * Wraps a SingleCall in an RxJava 2 Single. call() runs on one scheduler, and its result or
 * exception is handed on another to onSuccess or onError, each followed by onFinish. The available
 * pairings are io then main, computation then main, and main then computation. The returned
 * Disposable can be passed to disposeQuietly to drop a delivery that has not happened yet.
 */
package com.weltatra.xplayer.utils;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public abstract class Rx2Util {

    public static Disposable subscribeIoObserveMain(SingleCall call){
        return Single.create(emitter -> executeIo(call, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> deliverIoSuccess(call, o),
                        throwable -> deliverIoError(call, throwable));
    }

    /**
     * A null or already disposed Disposable is left alone.
     */
    public static void disposeQuietly(Disposable disposable){
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public static Disposable subscribeComputationObserveMain(SingleCall call){
        return Single.create(emitter -> executeComputation(call, emitter))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> deliverComputationSuccess(call, o),
                        throwable -> deliverComputationError(call, throwable));
    }

    /**
     * Exceptions from call() become onError. RxJava 2 rejects null values, so a call() that
     * returns null, as LocationUtil.init's does, reaches onError with a NullPointerException
     * instead of onSuccess.
     */
    private static void executeIo(SingleCall call, SingleEmitter emitter) {
        try {
            Object object = call.call();
            emitter.onSuccess(object);
        } catch (Exception e) {
            emitter.onError(e);
        }
    }

    private static void deliverIoSuccess(SingleCall call, Object o) {
        call.onSuccess(o);
        call.onFinish();
    }

    private static void deliverIoError(SingleCall call, Throwable throwable) {
        call.onError(throwable);
        call.onFinish();
    }

    private static void executeComputation(SingleCall call, SingleEmitter emitter) {
        try {
            Object object = call.call();
            emitter.onSuccess(object);
        } catch (Exception e) {
            emitter.onError(e);
        }
    }

    private static void deliverComputationSuccess(SingleCall call, Object o) {
        call.onSuccess(o);
        call.onFinish();
    }

    private static void deliverComputationError(SingleCall call, Throwable throwable) {
        call.onError(throwable);
        call.onFinish();
    }

    private static void executeMain(SingleCall call, SingleEmitter emitter) {
        try {
            Object object = call.call();
            emitter.onSuccess(object);
        } catch (Exception e) {
            emitter.onError(e);
        }
    }

    private static void deliverMainSuccess(SingleCall call, Object o) {
        call.onSuccess(o);
        call.onFinish();
    }

    private static void deliverMainError(SingleCall call, Throwable throwable) {
        call.onError(throwable);
        call.onFinish();
    }


    /**
     * Here call() runs on the main thread and the callbacks run on a computation thread, the
     * reverse of the other two pairings.
     */
    public static Disposable subscribeMainObserveComputation(SingleCall call){
        return Single.create(emitter -> executeMain(call, emitter))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.computation())
                .subscribe(o -> deliverMainSuccess(call, o),
                        throwable -> deliverMainError(call, throwable));
    }
}
