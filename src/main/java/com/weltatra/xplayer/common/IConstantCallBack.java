/*
 * Callback with empty default bodies, so an implementer overrides only the overloads it actually
 * receives: text, int, view, object, or a playlist parse result.
 */
package com.weltatra.xplayer.common;

import android.view.View;

public interface IConstantCallBack {
    default void onCallBack(String json){};
    default void onCallBack(int data){};
    default void onCallBack(View data){};
    default void onCallBack(Object data){};
    default void onParsPlaylist(String url, boolean result){}
}
