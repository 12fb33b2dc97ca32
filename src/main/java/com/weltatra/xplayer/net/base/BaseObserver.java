/*
 * Turns RxJava results into the two callbacks subclasses implement. A response counts as success
 * only when it is a BaseResponseData whose code is 0 or 200. Other codes pass the server's code
 * and message to onFailure, a response of another type gives -999, and a stream error gives -998
 * with RxExceptionUtil's message. The Disposable saved in onSubscribe is disposed on completion or
 * error.
 */
package com.weltatra.xplayer.net.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.weltatra.xplayer.base.App;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import org.jetbrains.annotations.NotNull;

/**
 * 统一处理接口返回结果的观察者
 */
public abstract class BaseObserver<T> implements Observer<T> {
    /**
     * Returns false when there is no active network, otherwise whether that network is available.
     */
    public static boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null) {
            return false;
        } else
            return info.isAvailable();
    }

    private Disposable disposable;

    public Disposable getDisposable() {
        return disposable;
    }

    @Override

    public void onSubscribe(@NotNull Disposable d) {
        disposable = d;
    }

    @Override
    public void onComplete() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    public void onError(@NotNull Throwable e) {
        // onFailure runs before disposal, so the Disposable is still undisposed inside the
        // handler.
        onFailure(e, -998, RxExceptionUtil.getErrorMessage(e));
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    public void onNext(@NonNull T response) {
        if (response instanceof BaseResponseData) {
            BaseResponseData responseData = ((BaseResponseData) response);
            final int code = responseData.code;
            if (code == 0 || code == 200) {
                onSuccess(response);
            } else {
                // The throwable is null here, so onFailure handlers must not assume one is given.
                onFailure(null, code, ((BaseResponseData<?>) response).message);
            }
        } else {
            onFailure(null, -999, "返回数据不是BaseResponseData子类");
        }
    }

    /**
     * 请求成功回调
     *
     * @param response 成功返回的数据
     */
    public abstract void onSuccess(T response);

    /**
     * 请求失败回调
     *
     * @param throwable 错误
     * @param code      服务端code或本地错误码
     * @param error     错误
     */
    public abstract void onFailure(Throwable throwable, int code, String error);
}
