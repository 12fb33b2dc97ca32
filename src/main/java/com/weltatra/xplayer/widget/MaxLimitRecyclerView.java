/*
 * A view list whose measured height can be capped. The maximum height and width come from XML
 * attributes, and the height can also be set in code. After the normal measure pass, a measured
 * height above the maximum is cut down to it, while the width is kept as measured.
 */
package com.weltatra.xplayer.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.weltatra.xplayer.R;

/**
 * 有最大限制宽高的 {@link RecyclerView}
 */
public class MaxLimitRecyclerView extends RecyclerView {

    /**
     * -1 means unset; the limit applies unless both values are negative.
     */
    private int maxHeight = -1;
    private int maxWidth = -1;

    public MaxLimitRecyclerView(Context context) {
        this(context, null);
    }


    public MaxLimitRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxLimitRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        // A view built in code has no attributes, so both limits stay -1.
        if (getContext() == null || attrs == null) {
            return;
        }
        TypedArray a = null;
        try {
            a = getContext().obtainStyledAttributes(attrs, R.styleable.MaxLimitRecyclerView);
            if (a.hasValue(R.styleable.MaxLimitRecyclerView_limit_maxHeight)) {
                // getDimensionPixelOffset converts the dimension to whole pixels by truncation.
                maxHeight = a.getDimensionPixelOffset(R.styleable.MaxLimitRecyclerView_limit_maxHeight,-1);
            }
            if (a.hasValue(R.styleable.MaxLimitRecyclerView_limit_maxWidth)) {
                maxWidth = a.getDimensionPixelOffset(R.styleable.MaxLimitRecyclerView_limit_maxWidth,-1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            // Recycling in finally returns the TypedArray even when reading throws.
            if (a != null) a.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // The parent measures first; the cap only adjusts the measured size it produced.
        super.onMeasure(widthSpec, heightSpec);
        boolean noLimit = maxHeight < 0 && maxWidth < 0;
        if (!noLimit) {
            int height = getMeasuredHeight();
            int width = getMeasuredWidth();
            // Only the height is compared and replaced; the width passed on is always the measured
            // width.
            if (getMeasuredHeight() > maxHeight) {
                height = maxHeight;
            }
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }

    /**
     * Value in pixels; a negative value, with no max width set, turns the limit off.
     */
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        invalidate();
    }
}
