/*
 * Swipe-to-delete row showing one text name, which a HorizontalScrollView slides aside to reveal a
 * delete button. The constructor inflates a fixed layout, reads the button width, height and
 * corner radius, sizes the scroll view and button to them and paints the button background.
 * onFinishInflate makes the name as wide as the screen and wires the button click, the row click
 * and the snap-open or snap-back scroll behaviour. The listener hears only delete and content
 * clicks; snaps are not reported.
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
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ConvertUtils;
import com.weltatra.xplayer.R;

/**
 *   左滑删除布局
 */
public class ScrollDeleteView extends LinearLayout {
    private Context context;
    private OnItemDeleteListener deleteListener;

    public ScrollDeleteView(Context context) {
        this(context, null);
    }

    private HorizontalScrollView scrollView;
    private RelativeLayout deleteButton;
    private MyTextView nameText;
    /**
     * Defaults give a 47dp square button with 10dp corners; the constructor may replace them from
     * attributes.
     */
    int btnWidth = ConvertUtils.dp2px(47);
    int btnHeight = ConvertUtils.dp2px(47);
    private View lineView;
    int btnRadius = ConvertUtils.dp2px(10);


    @Override
    protected void onFinishInflate() {
        // The framework calls this after the view is inflated from XML, so a row created only in
        // code has none of the listeners below.
        super.onFinishInflate();
        DisplayMetrics outMetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(outMetrics);
        int screenWidth = outMetrics.widthPixels;
        ViewGroup.LayoutParams params = nameText.getLayoutParams();
        // The name is one screen wide, so it fills the row and anything else in the scroll child
        // starts beyond the right edge.
        params.width = screenWidth;
        nameText.setLayoutParams(params);

        deleteButton.setOnClickListener(new OnClickListener() {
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
                if (dx > 0) {
                    // Past 20dp toward the end the row snaps fully open through a posted scrollTo,
                    // clamped by the scroll view to its largest offset.
                    if (sx > ConvertUtils.dp2px(20)) {
                        scrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                int width = scrollView.getChildAt(0).getWidth();
                                scrollView.scrollTo(width, 0);
                            }
                        });
                    }
                } else if (dx < 0) {
                    // Below 40dp on the way back the row eases to 0; between the two thresholds it
                    // stays put.
                    if (sx < ConvertUtils.dp2px(40)) {
                        scrollView.smoothScrollTo(0, 0);
                    }
                }
            }
        });

        // Clicks on item_delete_layout are reported as content clicks, apart from the delete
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


    public void setDeleteListener(OnItemDeleteListener listener) {
        deleteListener = listener;
    }

    public interface OnItemDeleteListener {
        void onDeleteClick(View view);

        void onContentClick(View view);
    }

    LinearLayout deleteLayout;

    public void setItemName(String name) {
        nameText.setText(name);
    }

    public void setLineVisible(boolean visibility) {
        lineView.setVisibility(visibility ? VISIBLE : GONE);
    }

    public ScrollDeleteView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollDeleteView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ScrollDeleteView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_scoll_to_delet_view, this);
        deleteLayout = findViewById(R.id.item_delete_layout);
        scrollView = findViewById(R.id.item_scrollview);
        nameText = findViewById(R.id.item_server_name);
        deleteButton = findViewById(R.id.item_delet_rl);
        lineView = findViewById(R.id.item_view_line);
        TypedArray typedArray = attrs != null ? context.obtainStyledAttributes(attrs, R.styleable.ScrollDeleteView) : null;
        // without attributes the field defaults stay
        if (typedArray != null) {
            btnWidth = typedArray.getDimensionPixelSize(R.styleable.ScrollDeleteView_sb_btn_width, ConvertUtils.dp2px(47));
            btnHeight = typedArray.getDimensionPixelSize(R.styleable.ScrollDeleteView_sb_btn_height, ConvertUtils.dp2px(47));
            btnRadius = typedArray.getDimensionPixelSize(R.styleable.ScrollDeleteView_sd_btn_radius, ConvertUtils.dp2px(10));
            typedArray.recycle();
        }
        // The scroll view takes the button height, so the row is exactly as tall as the button:
        // 47dp by default, 141px at density 3.
        ViewGroup.LayoutParams scrollParams = scrollView.getLayoutParams();
        scrollParams.height = btnHeight;
        scrollView.setLayoutParams(scrollParams);
        ViewGroup.LayoutParams deleteParams = deleteButton.getLayoutParams();
        deleteParams.height = btnHeight;
        deleteParams.width = btnWidth;
        deleteButton.setLayoutParams(deleteParams);
        // Built here rather than in onFinishInflate, so the rounded red background applies even
        // when the view is created in code.
        GradientDrawable deleteGradientDrawable = new GradientDrawable();
        deleteGradientDrawable.setCornerRadius(btnRadius);
        deleteGradientDrawable.setColor(ContextCompat.getColor(getContext(), R.color.c_FF4D4D));
        deleteButton.setBackground(deleteGradientDrawable);
    }

}
