/*
 * Callback set for a parse run: only onError is required, and every other hook defaults to doing
 * nothing.
 */
package com.weltatra.xplayer.module.browser.parse;

import com.weltatra.xplayer.bean.NewPipeData;

import java.util.List;

public interface INewPipe {
    default void onStart(){}

    default void onData(NewPipeData data){}

    default void onList(List list){}

    void onError(int errorCode);

    default void onFinish(boolean succeed, String msg){}
}
