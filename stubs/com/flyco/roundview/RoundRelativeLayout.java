// Stand-in for FlycoRoundView's RoundRelativeLayout (com.flyco.roundview, not served on Maven Central): a RelativeLayout whose rounded solid background is set through getDelegate().
package com.flyco.roundview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RoundRelativeLayout extends RelativeLayout {
    private final RoundViewDelegate delegate;

    public RoundRelativeLayout(Context context) {
        this(context, null);
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        delegate = new RoundViewDelegate(this);
    }

    /** Returns the helper that paints this view's rounded background. */
    public RoundViewDelegate getDelegate() {
        return delegate;
    }
}
