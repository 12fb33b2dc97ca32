/*
 * A text view that always sets a DIN font loaded from assets. It uses bold when the myTextStyle
 * attribute equals Typeface.BOLD and regular otherwise; the two public setters switch between the
 * same files at runtime.
 */
package com.weltatra.xplayer.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.weltatra.xplayer.R;

public class MyTextView extends AppCompatTextView {

    public MyTextView(@NonNull Context context) {
        super(context);
        applyTypeface(null);
    }

    public MyTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyTypeface(attrs);
    }

    public MyTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTypeface(attrs);
    }

    public void applyTypeface(AttributeSet attrs) {
        // Every constructor runs this. With no attributes, as for a view built in code, or any
        // non-bold value, typeface stays null and the regular file is used.
        Typeface typeface = null;
        if (attrs != null && getContext() != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.MyTextView);
            if (ta != null) {
                // The default 0 equals Typeface.NORMAL, so a missing attribute falls through to
                // regular.
                int value = ta.getInt(R.styleable.MyTextView_myTextStyle, 0);
                if (Typeface.BOLD == value) {
                    typeface = Typeface.createFromAsset(getContext().getAssets(), "din_bold.otf");
                }
                ta.recycle();
            }
        }
        if (typeface == null) {
            typeface = Typeface.createFromAsset(getContext().getAssets(), "din_regular.otf");
        }
        setTypeface(typeface);
    }

    public void setBoldTypeface() {
        // Each call creates a new Typeface from the asset file; nothing is cached between calls.
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "din_bold.otf"));
    }

    public void setRegularTypeface() {
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "din_regular.otf"));
    }


}
