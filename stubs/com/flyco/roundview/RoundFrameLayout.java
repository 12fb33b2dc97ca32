// Stand-in for FlycoRoundView's RoundFrameLayout (com.flyco.roundview, not served on Maven Central): a FrameLayout whose rounded solid background is set through getDelegate().
package com.flyco.roundview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RoundFrameLayout extends FrameLayout {
    private final RoundViewDelegate delegate;

    public RoundFrameLayout(Context context) {
        this(context, null);
    }

    public RoundFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        delegate = new RoundViewDelegate(this);
    }

    /** Returns the helper that paints this view's rounded background. */
    public RoundViewDelegate getDelegate() {
        return delegate;
    }
}
