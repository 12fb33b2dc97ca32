/*
 * Row layout whose content slides sideways inside a HorizontalScrollView to reveal a delete
 * button. The constructor inflates a fixed layout, finds its child views and reads the row height
 * and button corner radius. onFinishInflate then sizes the content to the screen width, applies
 * the height and the rounded red button background, and wires the click and scroll listeners. A
 * swipe either snaps fully open or eases back to the start, and each snap is reported to the
 * OnItemDeleteListener along with delete and content clicks.
 */
package com.weltatra.xplayer.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ConvertUtils;
import com.weltatra.xplayer.R;

/**
 *   左滑删除布局
 */

public class ScrollDeleteLayout extends LinearLayout {
    private Context context;
    private OnItemDeleteListener deleteListener;

    public ScrollDeleteLayout(Context context) {
        this(context, null);
    }

    private HorizontalScrollView scrollView;
    private RelativeLayout deleteButton;
    private LinearLayout contentLayout;
    private LinearLayout rootLayout;
    private View lineView;
    /**
     * Default 90dp; the constructor overwrites it with the layoutHeight attribute or the same
     * default.
     */
    private int itemHeight = ConvertUtils.dp2px(90);
    private int btnRadius;

    /**
     * Needs the constructor's view lookups; a btnTopMargin of 0 leaves the button margin as it is,
     * any other value requires the button's layout params to be MarginLayoutParams.
     */
    public void setItemHeight(int itemHeight, int btnTopMargin) {
        this.itemHeight = itemHeight;
        ViewGroup.LayoutParams scrollParams = rootLayout.getLayoutParams();
        scrollParams.height = this.itemHeight;
        rootLayout.setLayoutParams(scrollParams);
        if (0 != btnTopMargin) {
            ViewGroup.MarginLayoutParams deleteMarginParams = (ViewGroup.MarginLayoutParams) deleteButton.getLayoutParams();
            deleteMarginParams.topMargin = btnTopMargin;
            deleteButton.setLayoutParams(deleteMarginParams);
        }
        invalidate();
    }

    @Override
    protected void onFinishInflate() {
        // The framework calls this after the view is inflated from XML, so a row created only in
        // code gets none of the sizing or listeners below.
        super.onFinishInflate();
        DisplayMetrics outMetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(outMetrics);
        int screenWidth = outMetrics.widthPixels;
        ViewGroup.LayoutParams params = contentLayout.getLayoutParams();
        // The content is exactly one screen wide, so it alone fills the row and anything else in
        // the scroll child sits past the right edge until scrolled.
        params.width = screenWidth;
        contentLayout.setLayoutParams(params);

        ViewGroup.LayoutParams scrollParams = rootLayout.getLayoutParams();
        scrollParams.height = itemHeight;
        rootLayout.setLayoutParams(scrollParams);


        GradientDrawable deleteGradientDrawable = new GradientDrawable();
        deleteGradientDrawable.setColor(getContext().getColor(R.color.c_FF4D4D));
        // Corner radius comes from the btnRadius attribute read in the constructor, 10dp by
        // default.
        deleteGradientDrawable.setCornerRadius(btnRadius);
        deleteButton.setBackground(deleteGradientDrawable);

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != deleteListener) {
                    deleteListener.onDeleteClick(view);
                }
            }
        });
        scrollView.setOnScrollChangeListener(new OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int x, int y, int oldx, int oldy) {
                int sx = scrollView.getScrollX();
                int dx = x - oldx;
                // Moving toward the end past 20dp snaps fully open, e.g. at density 3 any scrollX
                // above 60px; the jump is posted so it runs after this callback, and scrollTo
                // clamps the child's full width to the largest valid offset.
                if (dx > 0) {
                    if (sx > ConvertUtils.dp2px(20)) {
                        scrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                int width = scrollView.getChildAt(0).getWidth();
                                scrollView.scrollTo(width, 0);
                                if (null != deleteListener) {
                                    deleteListener.onSwipeStateChanged(true);
                                }
                            }
                        });
                    }
                } else if (dx < 0) {
                    // Moving back with under 40dp still open (120px at density 3) eases to 0 and
                    // reports closed; between the two thresholds the row stays where the finger
                    // left it.
                    if (sx < ConvertUtils.dp2px(40)) {
                        scrollView.smoothScrollTo(0, 0);
                        if (null != deleteListener) {
                            deleteListener.onSwipeStateChanged(false);
                        }
                    }
                }
            }
        });

        // Clicks on item_delete_layout are reported as content clicks, separate from the delete
        // button.
        deleteLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != deleteListener) {
                    deleteListener.onContentClick(v);
                }
            }
        });
    }

    /**
     * Removes the previous content first, so the row holds one content view at a time.
     */
    public void setContentDeleteView(View view) {
        contentLayout.removeAllViews();
        contentLayout.addView(view);
    }

    public void setDeleteListener(OnItemDeleteListener listener) {
        deleteListener = listener;
    }

    /**
     * onSwipeStateChanged gets true after a snap open and false after a snap back triggered by the
     * scroll listener.
     */
    public interface OnItemDeleteListener {
        void onDeleteClick(View view);

        void onSwipeStateChanged(boolean isSwipe);

        void onContentClick(View view);
    }


    /**
     * Opening is posted so the child width is read after layout; neither branch calls the listener
     * directly.
     */
    public void setIsScrollToLeft(boolean scrollAuto) {
        if (scrollAuto) {
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    int width = scrollView.getChildAt(0).getWidth();
                    scrollView.scrollTo(width, 0);
                }
            });
        } else {
            scrollView.smoothScrollTo(0, 0);
        }

    }

    LinearLayout deleteLayout;

    public void setLineVisible(boolean visibility) {
        lineView.setVisibility(visibility ? VISIBLE : GONE);
    }

    public ScrollDeleteLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollDeleteLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ScrollDeleteLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        // Inflates into this view; every lookup below must succeed before onFinishInflate and the
        // setters touch these fields.
        LayoutInflater.from(context).inflate(R.layout.view_scoll_to_delet_layout, this);
        deleteLayout = findViewById(R.id.item_delete_layout);
        scrollView = findViewById(R.id.item_scrollview);
        deleteButton = findViewById(R.id.item_delet_rl);
        lineView = findViewById(R.id.item_view_line);
        rootLayout = findViewById(R.id.item_root_layout);
        contentLayout = findViewById(R.id.item_content_layout);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ScrollDeleteLayout);
        // Both values are read in pixels and fall back to 90dp and 10dp when the attribute is
        // absent.
        itemHeight = typedArray.getDimensionPixelSize(R.styleable.ScrollDeleteLayout_layoutHeight, ConvertUtils.dp2px(90));
        btnRadius = typedArray.getDimensionPixelSize(R.styleable.ScrollDeleteLayout_btnRadius, ConvertUtils.dp2px(10));
        typedArray.recycle();
    }
}
