/*
 * Generic envelope of code, message and data that BaseObserver checks.
 */
package com.weltatra.xplayer.net.base;

import java.io.Serializable;

public class BaseResponseData<T> implements Serializable {
    public int code; //返回码
    public String message; //返回消息
    public T data; //返回数据
}
