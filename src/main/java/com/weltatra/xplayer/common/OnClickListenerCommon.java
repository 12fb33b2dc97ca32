package com.weltatra.xplayer.common;

/**
 * The type parameter T is not used; onClick2 takes a plain Object.
 */
public interface OnClickListenerCommon<T> {
    void  onClick2(Object data);
}
