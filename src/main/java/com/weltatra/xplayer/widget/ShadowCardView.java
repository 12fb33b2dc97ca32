/*
 * CardView subclass whose three constructors each pass their arguments to the matching CardView
 * constructor and then call the public init method.
 */
package com.weltatra.xplayer.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

public class ShadowCardView extends CardView {
    public ShadowCardView(@NonNull Context context) {
        super(context);
        init();
    }
    public ShadowCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    public ShadowCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    public void init(){

    }
}
