package com.weltatra.xplayer.utils;

/**
 * 通用异步调用
 */
public abstract class SingleCall<T> {
    /**
     * The returned value is passed to onSuccess. A thrown exception goes to onError, and
     * onFinish follows either one.
     */
    public abstract Object call() throws Exception;

    public void onSuccess(T t) {
    }

    public void onError(Throwable throwable) {
    }

    public void onFinish() {
    }
}
