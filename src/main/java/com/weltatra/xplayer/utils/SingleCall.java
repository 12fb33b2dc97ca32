package com.weltatra.xplayer.utils;

import com.box.androidsdk.content.BoxException;
import com.dropbox.core.DbxException;

import java.io.IOException;

/**
 * 通用异步调用
 */
public abstract class SingleCall<T> {
    /**
     * The returned value is passed to onSuccess. A thrown checked exception goes to onError, and
     * onFinish follows either one.
     */
    public abstract Object call() throws BoxException, DbxException, IOException, InterruptedException;

    public void onSuccess(T t) {
    }

    public void onError(Throwable throwable) {
    }

    public void onFinish() {
    }
}
