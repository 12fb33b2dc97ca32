/*
 * Callbacks for a web view entering or leaving its top.
 */
package com.weltatra.xplayer.module.webview;

public interface ScrollInterface {

    void onScrollToTop(int l, int t, int oldl, int oldt);

    void onScrollAwayFromTop(int l, int t, int oldl, int oldt);
}
