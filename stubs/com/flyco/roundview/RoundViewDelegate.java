// Stand-in for FlycoRoundView's RoundViewDelegate (com.flyco.roundview, not served on Maven Central): paints a view's rounded solid background.
package com.flyco.roundview;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * Keeps the background colour and corner radius of a Round* view and paints them as a
 * {@link GradientDrawable}. A shape background given in the layout is recoloured in place, so its
 * corners and stroke stay as drawn.
 */
public class RoundViewDelegate {
    private final View view;
    private int backgroundColor;
    /** Corner radius in pixels; 0 keeps the radius of the layout's own shape background. */
    private int cornerRadius;

    public RoundViewDelegate(View view) {
        this.view = view;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        setBgSelector();
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        setBgSelector();
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public void setBgSelector() {
        Drawable current = view.getBackground();
        GradientDrawable background;
        if (current instanceof GradientDrawable) {
            background = (GradientDrawable) current.mutate();
            if (cornerRadius > 0) {
                background.setCornerRadius(cornerRadius);
            }
        } else {
            background = new GradientDrawable();
            background.setCornerRadius(cornerRadius);
        }
        background.setColor(backgroundColor);
        view.setBackground(background);
    }
}
