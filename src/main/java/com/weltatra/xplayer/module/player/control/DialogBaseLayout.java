/*
 * Base panel where show and hide both run one slide animation and update a shown flag. Subclasses
 * prepare their content, then call super.show(), and call hide() when they are done. The slide
 * direction comes from the player_set_view_mode integer resource.
 */
package com.weltatra.xplayer.module.player.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.weltatra.xplayer.R;
import com.weltatra.xplayer.module.player.interfaces.ViewAction;

/**
 * This is the base for panels that slide over the player. The first show appears at once; every
 * later show and every hide slides for 200 ms. A later show makes the panel visible as its slide
 * starts; otherwise visibility follows shown when a slide ends.
 */
public class DialogBaseLayout extends FrameLayout implements ViewAction {

    public DialogBaseLayout(@NonNull Context context) {
        super(context);
    }

    public DialogBaseLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DialogBaseLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private final Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Reading shown when a slide ends means a show issued during a hide slide leaves the
            // panel visible.
            setVisibility(shown ? VISIBLE : GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    /**
     * Protected, so subclasses can read or reset it.
     */
    protected boolean firstShow = true;
    private boolean shown = false;

    public void hide() {
        shown = false;
        // The slide distance uses the panel's current size, so a panel that has not been laid out
        // yet moves 0 px.
        startSlideAnimation();
    }

    public boolean isShowing() {
        return shown;
    }

    public void show() {
        shown = true;
        if (firstShow) {
            firstShow = false;
            setVisibility(VISIBLE);
        } else {
            // Any running slide is stopped first so the new slide starts from its own beginning.
            clearAnimation();
            animate().cancel();
            setVisibility(VISIBLE);
            startSlideAnimation();
        }
    }

    /**
     * 底部菜单出现和消失的动画
     */
    private void startSlideAnimation() {
        Animation slideAnim;
        int viewMode = this.getResources().getInteger(R.integer.player_set_view_mode);
        if (shown) {
            // Mode 1 slides along x by the panel width from the end edge, and any other mode
            // slides along y by its height. Example: a 900 px wide panel shows from offset 900 to
            // 0 and hides from 0 to 900.
            if (viewMode == 1) {
                slideAnim = new TranslateAnimation(getWidth(), 0, 0, 0);
            } else {
                slideAnim = new TranslateAnimation(0, 0, getHeight(), 0);
            }
        } else {
            if (viewMode == 1) {
                slideAnim = new TranslateAnimation(0, getWidth(), 0, 0);
            } else {
                slideAnim = new TranslateAnimation(0, 0, 0, getHeight());
            }
        }
        slideAnim.setDuration(200);
        slideAnim.setRepeatCount(0);
        slideAnim.setAnimationListener(animationListener);
        startAnimation(slideAnim);
    }
}
