package com.weltatra.xplayer.module.player.gesture;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * Transparent layer under the player controls that turns touches into player gestures: a tap
 * toggles the controls, a double tap toggles playback, a long press plays fast until the finger
 * lifts, a horizontal swipe seeks, and a vertical swipe changes brightness on the left half and
 * volume on the right half. While the screen is locked or in multi-window mode only taps on the
 * controls remain.
 */
public class GestureView extends View {

    public interface GestureListener {
        /**
         * Long press started; left tells whether it is on the left half.
         */
        void onLongPressSpeed(boolean left);

        /**
         * The finger lifted, ending a swipe or a long press.
         */
        void onGestureEnd();

        void onToggleControls();

        /**
         * Double tap at the x position location.
         */
        void onTapPlay(int location);

        /**
         * Vertical swipe on the left half, from y0 where it started to y1 now.
         */
        void onBrightnessSwipe(float y0, float y1);

        /**
         * Vertical swipe on the right half, from y0 where it started to y1 now.
         */
        void onVolumeSwipe(float y0, float y1);

        /**
         * Horizontal swipe, from x0 where it started to x1 now.
         */
        void onSeekSwipe(float x0, float x1);
    }

    private static final int SWIPE_NONE = 0, SWIPE_SEEK = 1, SWIPE_BRIGHTNESS = 2, SWIPE_VOLUME = 3;

    private GestureListener listener;
    private boolean screenLocked = false;
    private boolean multiWindow = false;
    private int swipeType = SWIPE_NONE;
    private final GestureDetector detector;

    public GestureView(Context context) {
        super(context);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(@NonNull MotionEvent e) {
                swipeType = SWIPE_NONE;
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(@NonNull MotionEvent e) {
                if (listener != null) listener.onToggleControls();
                return true;
            }

            @Override
            public boolean onDoubleTap(@NonNull MotionEvent e) {
                if (listener != null && gesturesEnabled()) listener.onTapPlay((int) e.getX());
                return true;
            }

            @Override
            public void onLongPress(@NonNull MotionEvent e) {
                if (listener != null && gesturesEnabled()) listener.onLongPressSpeed(e.getX() < getWidth() / 2f);
            }

            @Override
            public boolean onScroll(MotionEvent e1, @NonNull MotionEvent e2, float distanceX, float distanceY) {
                if (listener == null || e1 == null || !gesturesEnabled()) return false;
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                // The direction of the first movement decides the gesture until the finger lifts.
                if (swipeType == SWIPE_NONE) {
                    if (Math.abs(dx) > Math.abs(dy)) {
                        swipeType = SWIPE_SEEK;
                    } else {
                        swipeType = e1.getX() < getWidth() / 2f ? SWIPE_BRIGHTNESS : SWIPE_VOLUME;
                    }
                }
                if (swipeType == SWIPE_SEEK) {
                    listener.onSeekSwipe(e1.getX(), e2.getX());
                } else if (swipeType == SWIPE_BRIGHTNESS) {
                    listener.onBrightnessSwipe(e1.getY(), e2.getY());
                } else {
                    listener.onVolumeSwipe(e1.getY(), e2.getY());
                }
                return true;
            }
        });
    }

    private boolean gesturesEnabled() {
        return !screenLocked && !multiWindow;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = detector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            swipeType = SWIPE_NONE;
            if (listener != null) listener.onGestureEnd();
        }
        return handled || super.onTouchEvent(event);
    }

    public void setOnGestureListener(GestureListener listener) {
        this.listener = listener;
    }

    public void setScreenLockStatus(boolean locked) {
        this.screenLocked = locked;
    }

    public void setMultiWindow(boolean multiWindow) {
        this.multiWindow = multiWindow;
    }

    /**
     * The position a seek swipe points at: current plus offset, kept within 0 and duration.
     */
    public long calculateSeekPosition(long duration, long current, long offset) {
        long position = current + offset;
        if (position < 0) {
            return 0;
        }
        if (duration > 0 && position > duration) {
            return duration;
        }
        return position;
    }
}
