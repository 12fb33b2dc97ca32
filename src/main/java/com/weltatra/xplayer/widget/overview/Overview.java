package com.weltatra.xplayer.widget.overview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Container of the tab-overview area on the tab list screen. The screen shows the tabs in its list
 * or grid and keeps this area hidden.
 */
public class Overview extends FrameLayout {

    public Overview(Context context) {
        this(context, null);
    }

    public Overview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Overview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
