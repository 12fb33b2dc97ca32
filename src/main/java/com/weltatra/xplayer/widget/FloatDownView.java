/*
 * A container holding a draggable image button. Its touch listener moves the image with the finger
 * using raw-coordinate deltas, keeping it inside the container. On release it animates the image
 * to the nearer side, and a short press with little travel counts as a click reported through
 * OnClickView together with canClick. setCanCLick swaps the icon and enabled state, and can hide
 * the button depending on AuditMode.
 */
package com.weltatra.xplayer.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.weltatra.xplayer.R;
import com.weltatra.xplayer.common.AuditMode;

public class FloatDownView extends RelativeLayout {

    private final ImageView imageView;

    private Context context;
    private int lastRawX;
    private int lastRawY;
    /**
     * Starts as -12 in dp and is converted to pixels once in the three-argument constructor, so it
     * stays negative. -hideOffset is the gap kept from the left side and width + hideOffset is the
     * right limit. Example at density 3: -12*3+0.5 = -35.5, cast to -35.
     */
    private int hideOffset = -12;

    /**
     * downX and downY hold the last touch position inside the image; moveX and moveY sum the
     * travel since the press, for click detection.
     */
    private float downX = 0;
    private float downY = 0;
    private float moveX = 0;
    private float moveY = 0;
    private long pressTime = 0;

    /**
     * Passed to the click listener so it can tell an enabled button from a disabled one.
     */
    public boolean canClick;

    /**
     * Both shorter constructors chain to the three-argument one, which does the inflation and the
     * dp conversion.
     */
    public FloatDownView(Context context) {
        this(context, null);
        this.context = context;
    }

    public FloatDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;

    }

    private final OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                // A new press resets the summed travel and records the time, so each gesture is
                // judged on its own.
                case MotionEvent.ACTION_DOWN:
                    lastRawX = (int) event.getRawX();
                    lastRawY = (int) event.getRawY();
                    downX = event.getX();
                    downY = event.getY();
                    moveX = 0;
                    moveY = 0;
                    pressTime = System.currentTimeMillis();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Travel is summed as absolute steps per move event, so a back-and-forth
                    // wiggle still counts toward the 10-pixel click limit.
                    moveX += Math.abs(event.getX() - downX);
                    moveY += Math.abs(event.getY() - downY);
                    downX = event.getX();
                    downY = event.getY();
                    int top = imageView.getTop();
                    int left = imageView.getLeft();
                    int bottom = imageView.getBottom();
                    int right = imageView.getRight();
                    int xOffset = (int) (event.getRawX() - lastRawX);
                    int yOffset = (int) (event.getRawY() - lastRawY);
                    // The current bounds are clamped first (top at 0, bottom at the container
                    // height, left and right kept hideOffset pixels in), and then this event's
                    // delta is added to the clamped box.
                    if (top < 0) {
                        top = 0;
                        bottom = imageView.getHeight();
                    }
                    int height = getHeight();
                    int width = getWidth();
                    if (bottom > height) {
                        top = height - imageView.getHeight();
                        bottom = height;
                    }
                    if (left < -hideOffset) {
                        left = -hideOffset;
                        right = left + imageView.getWidth();
                    }
                    if (right > (width + hideOffset)) {
                        right = width + hideOffset;
                        left = right - imageView.getWidth();
                    }
                    imageView.layout(left + xOffset, top + yOffset, right + xOffset, bottom + yOffset);
                    // Storing the raw position makes the next delta relative to this event rather
                    // than to the press.
                    lastRawX = (int) event.getRawX();
                    lastRawY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                    // newLeft is the left position that would centre the image, so comparing
                    // against it picks the nearer side.
                    int newLeft = (getWidth() - imageView.getWidth()) / 2;
                    if (imageView.getLeft() < newLeft) {
                        // The duration scales with distance: 300 ms for (newLeft + hideOffset)
                        // pixels. Example: container 1080, image 150, hideOffset -35 gives newLeft
                        // 465 and a span of 430; a left of 250 gives (250-35)*300/430 = 150 ms.
                        animateToEdge(imageView, imageView.getLeft(), -hideOffset, (imageView.getLeft()+hideOffset)*300 / (newLeft + hideOffset));
                    } else {
                        animateToEdge(imageView, imageView.getLeft(), getWidth() + hideOffset - imageView.getWidth(),(getWidth() +hideOffset-imageView.getRight())*300 / (newLeft + hideOffset));
                    }
                    // A release within 200 ms whose summed travel is at most 10 pixels on each
                    // axis is a click. The snap animation has already started, and returning false
                    // passes the up event on to the image view.
                    if (System.currentTimeMillis() - pressTime < 200) {
                        if (moveX <= 10.0F && moveY <= 10.0F) {
                            notifyClick();
                            return false;
                        }
                    }
                    break;
                default:
                    break;
            }
            // Consuming the down event is what keeps move and up events coming to this listener.
            return true;
        }
    };

    public FloatDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        View.inflate(context, R.layout.layout_down_view, this);
        imageView = findViewById(R.id.iv_image);
        // Every later use treats hideOffset as pixels, so this conversion has to run exactly once,
        // here.
        hideOffset = dp2px(context, hideOffset);
        imageView.setOnTouchListener(touchListener);
    }

    /**
     * Animates the view's left edge from currentLeft to targetLeft, re-laying it out each frame at
     * its own width. The vertical position is kept within -hideOffset of the top and bottom.
     */
    private void animateToEdge(View view, int currentLeft, int targetLeft, int duration) {
        ValueAnimator animator = ValueAnimator.ofInt(currentLeft, targetLeft);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentLeft = (int) animation.getAnimatedValue();
                int top = view.getTop();
                int bottom = view.getBottom();
                if (top < -hideOffset) {
                    top = -hideOffset;
                    bottom = top + view.getHeight();
                }
                if (bottom >= getHeight() + hideOffset) {
                    bottom = getHeight() + hideOffset;
                    top = bottom - view.getHeight();
                }
                view.layout(currentLeft, top, currentLeft + view.getWidth(), bottom);
            }
        });

        // The distance formulas can yield a negative duration when the image is already past the
        // target; ValueAnimator rejects negative durations, so they become 0.
        animator.setDuration(Math.max(duration, 0));
        animator.start();
    }

    /**
     * A hidden button is shown first, so an enabled button always becomes visible. A disabled one
     * may be hidden again right after, when AuditMode has web_download turned off.
     */
    public void setCanCLick(boolean canClick) {
        this.canClick = canClick;
        if (imageView.getVisibility() == View.INVISIBLE || imageView.getVisibility() == View.GONE) {
            this.show();
        }
        if (canClick) {
            imageView.setImageResource(R.drawable.ic_float_down_btn);
            imageView.setEnabled(true);
        } else {
            imageView.setImageResource(R.drawable.ic_float_down_btn_un);
            imageView.setEnabled(false);
            // 过审隐藏下载按钮
            if (!AuditMode.isFeatureEnabled("web_download")){this.hide();}
        }
    }

    private OnClickView clickListener;

    public interface OnClickView {
        void onClick(boolean canDown);
    }

    private void notifyClick() {
        if (clickListener != null) {
            clickListener.onClick(this.canClick);
        }
    }

    public void setOnClickView(OnClickView clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Rounds by adding 0.5 and truncating; for negative input the cast truncates toward zero, as
     * in the -35.5 to -35 example.
     */
    public int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public void hide() {
        // INVISIBLE keeps the image's space in the layout, and setCanCLick treats it the same as
        // GONE.
        imageView.setVisibility(INVISIBLE);
    }

    public void show() {
        imageView.setVisibility(VISIBLE);
    }
}
