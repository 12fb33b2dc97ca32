package com.weltatra.xplayer.common;

/**
 * Click callback carrying the clicked item of type T.
 */
public interface OnClickListenerCommon<T> {
    void  onClick2(T data);
}
