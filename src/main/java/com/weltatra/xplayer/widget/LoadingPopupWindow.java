/*
 * A full-screen loading overlay. It supplies the popup_loading layout and, when shown, spins the
 * loading_iv image once per second without end.
 */
package com.weltatra.xplayer.widget;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.weltatra.xplayer.R;

public class LoadingPopupWindow extends FullScreenPopupWindow {
    public LoadingPopupWindow(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.popup_loading;
    }

    @Override
    public void initView(View contentView) {
        // Pivots at 0.5/0.5 relative to the view itself, so the image turns about its centre
        // rather than its corner.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        View loadingView = contentView.findViewById(R.id.loading_iv);
        loadingView.startAnimation(rotateAnimation);
    }
}
