/*
 * A draggable frame that follows the finger, glides to the left edge or slides aside on release,
 * and slides to an idle position after a quiet period. Touches are read in onInterceptTouchEvent:
 * a press stops any glide and the pending idle task, moves reposition the view within margins, and
 * a release calls snapToNearestEdge. moveToEdge and the idle task both animate through one
 * MoveAnimator. Subclasses react through onSnapped, onIdle and isMiniHidden, which here is false.
 * The parent size cached by updateParentSize feeds every clamp.
 */
package com.dk.floatingview;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.ConvertUtils;

public class FloatingMagnetView extends FrameLayout {
    /**
     * Cached parent size, refreshed on each press and after rotation, and kept from before while
     * the view has no parent.
     */
    protected int parentWidth;
    private int parentHeight;
    protected MoveAnimator moveAnimator;
    private int touchSlop;
    private float downRawY;
    private float downRawX;
    private boolean isDragging;
    private float downX;
    private float downY;
    /**
     * Y kept across a rotation to landscape; 0 means nothing saved, so a true Y of 0 is not
     * restored.
     */
    private float savedY;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long idleDelay = 1500L;
    public int edgeMarginY = ConvertUtils.dp2px(50f);
    public int edgeMarginX = ConvertUtils.dp2px(12f);


    public FloatingMagnetView(Context context) {
        this(context, null);
    }

    public FloatingMagnetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingMagnetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Stores the view's own start position and the finger's screen position; a drag adds the
     * finger's screen offset to the start position.
     */
    private void recordTouchDown(MotionEvent event) {
        this.downX = getX();
        this.downY = getY();
        this.downRawX = event.getRawX();
        this.downRawY = event.getRawY();
    }

    // Clears the Y remembered on rotation to landscape.
    private void clearSavedY() {
        this.savedY = 0f;
    }

    private void initView() {
        ViewConfiguration config = ViewConfiguration.get(getContext());
        touchSlop = config.getScaledTouchSlop();
        moveAnimator = new MoveAnimator();
        setClickable(true);
    }

    private void relayoutAfterRotation(boolean isLandscape) {
        updateParentSize();
        moveToEdge(isOnRightHalf(), isLandscape);
    }

    private void saveYOnRotate(boolean isLandscape) {
        // Landscape: remember current Y so it can be restored.
        if (isLandscape) {
            this.savedY = getY();
        }
    }

    // Apply a drag/animation delta on both axes.
    private void moveBy(float dx, float dy) {
        setX(getX() + dx);
        setY(getY() + dy);
    }

    private void animateToEdge(boolean isLandscape) {
        float targetY = getY();
        // Returning from landscape restores the saved Y once, then clears it.
        if (!isLandscape && this.savedY != 0f) {
            targetY = this.savedY;
            clearSavedY();
        }
        // X always glides to 0, and Y is clamped to the parent: parent height 1000, view height
        // 200 and Y 900 give 800, while a negative Y gives 0.
        moveAnimator.start(0f, Math.min(Math.max(0, targetY), parentHeight - getHeight()));
        onSnapped();
        // The idle slide is rearmed after each snap.
        scheduleAutoHide();
    }

    private void dragTo(MotionEvent event) {
        float dx = event.getRawX() - this.downRawX;
        float x = downX + dx;
        // X is free in the snapped look and kept inside edgeMarginX only in the idle look; Y is
        // always kept inside edgeMarginY.
        if (!this.isMiniHidden()) {
            setX(x);
        } else {
            if (x < edgeMarginX) {
                x = edgeMarginX;
            }
            if (x > parentWidth - getWidth() - edgeMarginX) {
                x = parentWidth - getWidth() - edgeMarginX;
            }
            setX(x);
        }

        float y = downY + (event.getRawY() - this.downRawY);
        // Example: parent height 1000, view height 200 and an edgeMarginY of 150 px allow Y from
        // 150 to 650; if the parent is too small, the upper bound is checked last and wins.
        if (y < edgeMarginY) {
            y = edgeMarginY;
        }
        if (y > parentHeight - getHeight() - edgeMarginY) {
            y = parentHeight - getHeight() - edgeMarginY;
        }
        setY(y);
    }

    public void scheduleAutoHide() {
        // Removing first keeps at most one pending idle task, and the 15 s timer restarts from
        // this call.
        handler.removeCallbacks(autoHideTask);
        handler.postDelayed(autoHideTask, 15000L);
    }

    protected boolean isMiniHidden() {
        return false;
    }

    protected boolean isOnRightHalf() {
        // Compares X with half of this view's own width, so a width of 300 gives true for any X
        // above 150.
        return getX() > ((float) getWidth()) / 2.0f;
    }


    public void hideNow() {
        // Runs the idle task on the next main-thread pass instead of after the delay, dropping a
        // delayed one.
        handler.removeCallbacks(autoHideTask);
        handler.post(autoHideTask);
    }

    public void snapToNearestEdge() {
        moveToEdge(isOnRightHalf(), false);
    }

    public void moveToEdge(boolean right, boolean animate) {
        // In the idle look the view glides back only when no drag is under way; in the snapped
        // look a right-hand position slides to idle at once and a left-hand one glides to the
        // edge.
        if (isMiniHidden()) {
            if (!isDragging) {
                animateToEdge(animate);
            }
        } else if (right) {
            hideNow();
        } else {
            animateToEdge(animate);
        }
    }

    protected void onSnapped() {
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getParent() != null) {
            // Y is saved now, while the relayout is posted to the parent so it runs after this
            // callback returns.
            boolean isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
            saveYOnRotate(isLandscape);
            ((ViewGroup) getParent()).post(() -> relayoutAfterRotation(isLandscape));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean dragAction = false;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press stops the idle timer and any glide, so the view stays still under the
                // finger until release.
                handler.removeCallbacks(autoHideTask);
                isDragging = false;
                touchStartX = event.getRawX();
                touchStartY = event.getRawY();
                recordTouchDown(event);
                updateParentSize();
                MoveAnimator.cancelAnimation(moveAnimator);
                break;
            case MotionEvent.ACTION_MOVE:
                // Leaving the slop in either axis marks a drag; the view follows even before that,
                // and isDragging stays set until the next press.
                if (Math.abs(event.getRawX() - touchStartX) >= touchSlop
                        || Math.abs(event.getRawY() - touchStartY) >= touchSlop) {
                    isDragging = true;
                }
                dragTo(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A saved Y is dropped once the view is moved by hand.
                clearSavedY();
                // Every release, tap or drag, snaps, which rearms or starts the idle slide except
                // after a drag in the idle look.
                snapToNearestEdge();
                // After a drag the release is consumed so children get no click.
                dragAction = super.onInterceptTouchEvent(event) || isDragging;
                return dragAction;
        }
        return super.onInterceptTouchEvent(event);
    }

    private float touchStartX;
    private float touchStartY;

    /**
     * Subtracted from the view width to give the idle X.
     */
    protected int edgeInset = ConvertUtils.dp2px(113f);

    private final Runnable autoHideTask = new Runnable() {
        @Override
        public void run() {
            // Nothing to do when already idle.
            if (isMiniHidden()) {
                return;
            }
            // Example: width 1080 px and an edgeInset of 339 px give a target X of 741, with Y
            // kept.
            float targetX = getWidth() - edgeInset;
            moveAnimator.start(targetX, getY());
            onIdle();
        }
    };

    protected void onIdle() {
    }

    public void cancelAutoHide() {
        handler.removeCallbacks(autoHideTask);
    }

    protected void updateParentSize() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parentWidth = parent.getWidth();
            parentHeight = parent.getHeight();
        }
    }


    /**
     * Glides the view toward a target on its own main-thread handler, so stopping it leaves the
     * idle task alone; start sets the target and restarts the 400 ms clock.
     */
    protected class MoveAnimator implements Runnable {
        private long startTime;
        private float targetX, targetY;

        private final Handler handler = new Handler(Looper.getMainLooper());

        static void cancelAnimation(MoveAnimator moveAnimator) {
            moveAnimator.stop();
        }

        private void stop() {
            handler.removeCallbacks(this);
        }

        void start(float x, float y) {
            targetX = x;
            targetY = y;
            startTime = System.currentTimeMillis();
            handler.post(this);
        }

        @Override
        public void run() {
            // Stops without moving once the view's root has no parent, as when it is no longer
            // attached.
            if (FloatingMagnetView.this.getRootView() == null
                    || FloatingMagnetView.this.getRootView().getParent() == null) {
                return;
            }
            float bgPerc = Math.min(1.0f, (System.currentTimeMillis() - startTime) / 400.0f);
            // Each step covers the share of the remaining distance given by elapsed time over 400
            // ms: at 100 ms a 200 px gap moves 50 px, and the step at full time closes it.
            float change = (targetX - FloatingMagnetView.this.getX()) * bgPerc;
            float changeY = (targetY - FloatingMagnetView.this.getY()) * bgPerc;
            moveViewBy(FloatingMagnetView.this, change, changeY);
            // Keep stepping until the 400 ms have elapsed.
            if (bgPerc < 1.0f) {
                handler.post(this);
            }
        }
    }

    static void moveViewBy(FloatingMagnetView view, float x, float y) {
        view.moveBy(x, y);
    }
}
