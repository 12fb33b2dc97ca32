// Stand-in for FlycoRoundView's RoundLinearLayout (com.flyco.roundview, not served on Maven Central): a LinearLayout whose rounded solid background is set through getDelegate().
package com.flyco.roundview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class RoundLinearLayout extends LinearLayout {
    private final RoundViewDelegate delegate;

    public RoundLinearLayout(Context context) {
        this(context, null);
    }

    public RoundLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        delegate = new RoundViewDelegate(this);
    }

    /** Returns the helper that paints this view's rounded background. */
    public RoundViewDelegate getDelegate() {
        return delegate;
    }
}
