/*
 * Applies the bold or regular DIN font from the app's assets to a TextView. Each call loads the
 * typeface from the asset file again instead of reusing an earlier one.
 */
package com.weltatra.xplayer.utils;

import android.graphics.Typeface;
import android.widget.TextView;

public abstract class FontUtils {

    public static void applyBoldFont(TextView textView) {
        Typeface customFont = Typeface.createFromAsset(textView.getContext().getAssets(), "din_bold.otf");
        textView.setTypeface(customFont);
    }

    public static void applyRegularFont(TextView textView) {
        Typeface customFont = Typeface.createFromAsset(textView.getContext().getAssets(), "din_regular.otf");
        textView.setTypeface(customFont);
    }

}
