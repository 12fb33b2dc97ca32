// Stand-in for FlycoRoundView's RoundTextView (com.flyco.roundview, not served on Maven Central): a TextView whose rounded solid background is set through getDelegate().
package com.flyco.roundview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class RoundTextView extends TextView {
    private final RoundViewDelegate delegate;

    public RoundTextView(Context context) {
        this(context, null);
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        delegate = new RoundViewDelegate(this);
    }

    /** Returns the helper that paints this view's rounded background. */
    public RoundViewDelegate getDelegate() {
        return delegate;
    }
}
