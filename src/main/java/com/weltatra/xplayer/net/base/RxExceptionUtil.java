/*
 * Maps a stream error to a user-facing message by exception type, checked in order, and falls back
 * to the throwable's own message.
 */
package com.weltatra.xplayer.net.base;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;

import org.json.JSONException;

import com.google.gson.JsonParseException;

import retrofit2.HttpException;

public abstract class RxExceptionUtil {

    //获取HttpException msg
    private static String getHttpErrorMessage(HttpException e) {
        int code = e.code();
        // For example, an HTTP 404 gives the failure text followed by " 404".
        String msg = "网络请求失败 " + code;

        return msg;
    }

    public static String getErrorMessage(Throwable throwable) {
        String errorMessage;
        // Lookup failures and refused connections share the same network-unavailable message.
        if (throwable instanceof UnknownHostException || throwable instanceof ConnectException) {
            errorMessage = "网络不可用";
        } else if (throwable instanceof SocketTimeoutException) {
            errorMessage = "请求网络超时";
        } else if (throwable instanceof HttpException) {
            HttpException e = (HttpException) throwable;
            errorMessage = getHttpErrorMessage(e);
        } else if (throwable instanceof ParseException || throwable instanceof JSONException
                || throwable instanceof JsonParseException) {
            errorMessage = "数据解析错误";
        } else {
            // Other types keep getMessage, which may be null, so onFailure can receive a null
            // error string.
            errorMessage = throwable.getMessage();
        }

        return errorMessage;
    }
}
