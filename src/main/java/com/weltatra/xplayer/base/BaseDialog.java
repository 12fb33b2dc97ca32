/*
 * Base for the app's dialogs: onCreate inflates the subclass's view binding and applies the cancel
 * policy. It then makes the window transparent, dimmed and full width (capped in landscape) at the
 * chosen gravity, and finally calls initViews.
 */
package com.weltatra.xplayer.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;

import androidx.viewbinding.ViewBinding;

import com.weltatra.xplayer.R;

public abstract class BaseDialog<VB extends ViewBinding> extends Dialog {
    public final String simpleName = this.getClass().getSimpleName();

    protected Context context;
    public VB binding;

    public BaseDialog(Context context) {
        super(context);
        this.context = context;
    }

    public abstract void initViews();

    public abstract ViewBinding inflateBinding(LayoutInflater inflater);


    /**
     * Drives both setCanceledOnTouchOutside and setCancelable, so false also blocks the back key.
     */
    public boolean isCanceledOnTouchOutside() {
        return true;
    }

    protected int getGravity() {
        return Gravity.CENTER;
    }

    /**
     * Empty hook; subclasses may override it to use the given text.
     */
    protected void onAutoFill(String content){}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.binding = (VB) this.inflateBinding(this.getLayoutInflater());
        this.setContentView(this.binding.getRoot());
        this.setCanceledOnTouchOutside(this.isCanceledOnTouchOutside());
        this.setCancelable(this.isCanceledOnTouchOutside());
        Window dialogWindow = this.getWindow();
        if (dialogWindow != null) {
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
            dialogWindow.setBackgroundDrawableResource(R.color.color_00000000);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = getGravity();
            // -1 is MATCH_PARENT and -2 is WRAP_CONTENT.
            lp.width = -1;
            lp.height = -2;
            // In landscape the width is limited to the screen height; on a 2400x1080 landscape
            // screen the dialog is 1080 px wide.
            if (screenHeight < screenWidth) {
                lp.width = screenHeight;
            }
            dialogWindow.setDimAmount(0.7f);
        }
        // initViews runs last, after binding and the window are set up.
        initViews();
    }
}
