/*
 * A WebView that reports only the moment its vertical scroll offset crosses 200, using atTop to
 * suppress repeated calls.
 */
package com.weltatra.xplayer.module.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class XplayerWebView extends WebView {
    /**
     * Starts true, so scrolling that stays under 200 from the start never fires a callback.
     */
    private boolean atTop = true;
    private ScrollInterface scrollListener;


    public XplayerWebView(Context context) {
        super(context);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Example: offsets 0→150 fire nothing, 150→250 fire onScrollAwayFromTop once, 250→400
        // nothing, 400→120 onScrollToTop; the flag updates even with no listener set.
        if (t < 200) {
            if (atTop) {
                return;
            }
            atTop = true;
            if (scrollListener != null) {
                scrollListener.onScrollToTop(l, t, oldl, oldt);
            }
        } else {
            if (!atTop) {
                return;
            }
            atTop = false;
            if (scrollListener != null) {
                scrollListener.onScrollAwayFromTop(l, t, oldl, oldt);
            }
        }
    }

    public void setOnScrollChangeListener(ScrollInterface listener) {
        this.scrollListener = listener;
    }

    public XplayerWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XplayerWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
