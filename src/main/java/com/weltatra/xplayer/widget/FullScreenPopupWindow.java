/*
 * Base for popups that cover the whole activity window. A subclass supplies a layout id and binds
 * views in initView. showPopup inflates the layout, sizes the popup to match its parent with
 * clipping off, takes focus and shows it at the top of the decor view.
 */
package com.weltatra.xplayer.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class FullScreenPopupWindow extends BasePopupWindow {
    Activity activity;
    public FullScreenPopupWindow(Activity activity) {
        this.activity = activity;
    }

    public abstract int getLayoutId();

    public abstract void initView(View contentView);

    public void showPopup() {
        // The layout is inflated again on every call, so initView always works on fresh views.
        View contentView = LayoutInflater.from(activity).inflate(getLayoutId(), null);
        this.setContentView(contentView);
        initView(contentView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setClippingEnabled(false);
        this.setFocusable(true);
        this.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
    }

}
