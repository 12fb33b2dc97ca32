package com.weltatra.xplayer.widget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.PopupWindow;

/**
 * Base of the app's popups. The window gets a transparent background, so the content layout's own
 * background is what shows.
 */
public class BasePopupWindow extends PopupWindow {

    public BasePopupWindow() {
        super();
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
