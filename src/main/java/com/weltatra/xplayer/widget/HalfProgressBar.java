package com.weltatra.xplayer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Horizontal progress bar shown over a video cover for how much of it was watched. Without a
 * style in the layout it still takes the platform's horizontal style, so max and progress show as
 * a filled bar rather than a spinner.
 */
public class HalfProgressBar extends ProgressBar {

    public HalfProgressBar(Context context) {
        this(context, null);
    }

    public HalfProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public HalfProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
