/*
 * Configurable text dialog: callers set the title, message, button labels and listener through
 * chained setters before showing it. initViews, run by BaseDialog.onCreate, copies those values
 * into the layout. Each text left empty hides its view, and either button dismisses the dialog
 * before notifying the listener.
 */
package com.weltatra.xplayer.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ConvertUtils;
import com.weltatra.xplayer.databinding.DialogAlertBinding;

/**
 * 文字消息弹窗
 */

public class AlertDialog extends BaseDialog<DialogAlertBinding> {
    private String message;

    private String confirmText;
    private String cancelText;
    private String title;
    private String hintText;
    private String autoFillText;

    /**
     * Returned by isCanceledOnTouchOutside, which BaseDialog uses for both outside taps and the
     * back key, so by default neither one closes this dialog.
     */
    private boolean cancelOnTouchOutside = false;
    private boolean centerContent = false;

    private OnAlertDialogClickListener listener;

    public AlertDialog(Context context) {
        super(context);
    }

    /**
     * Click callbacks; onCancel has an empty default, so callers only need to implement onConfirm.
     */
    public interface OnAlertDialogClickListener {
        void onConfirm();

        default void onCancel() {

        }
    }

    @Override
    public boolean isCanceledOnTouchOutside() {
        return cancelOnTouchOutside;
    }

    @Override
    public void initViews() {

        // A null or empty title hides the title view instead of leaving blank space.
        if (TextUtils.isEmpty(title)) {
            binding.tvTitle.setVisibility(View.GONE);
        } else {
            binding.tvTitle.setText(title);
        }

        // Centered mode drops the divider, centers the message and gives it an 8dp top margin
        // converted to pixels.
        if (centerContent) {
            binding.viewLine.setVisibility(View.GONE);
            binding.tvContent.setGravity(Gravity.CENTER);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) binding.tvContent.getLayoutParams();
            layoutParams.topMargin = ConvertUtils.dp2px(8.0f);
            binding.tvContent.setLayoutParams(layoutParams);
        }

        if (TextUtils.isEmpty(message)) {
            binding.tvContent.setVisibility(View.GONE);
        } else {
            binding.tvContent.setText(message);
        }

        if (TextUtils.isEmpty(hintText)) {
            binding.tvContentSub.setVisibility(View.GONE);
        } else {
            binding.tvContentSub.setText(hintText);
        }

        // A button without a label is hidden, so a dialog with only confirmText shows a single
        // button.
        if (TextUtils.isEmpty(cancelText)) {
            binding.tvCancel.setVisibility(View.GONE);
        } else {
            binding.tvCancel.setText(cancelText);
        }

        if (TextUtils.isEmpty(confirmText)) {
            binding.tvOk.setVisibility(View.GONE);
        } else {
            binding.tvOk.setText(confirmText);
        }

        // The dialog is dismissed before the listener runs; with a null listener the button only
        // closes it.
        binding.tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) listener.onCancel();
            }
        });

        binding.tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) listener.onConfirm();
            }
        });

        // Passes any preset auto-fill text to BaseDialog's onAutoFill hook, which does nothing
        // unless a subclass overrides it.
        if (!TextUtils.isEmpty(autoFillText)) {
            onAutoFill(autoFillText);
        }
    }

    @Override
    public DialogAlertBinding inflateBinding(LayoutInflater layoutInflater) {
        return DialogAlertBinding.inflate(layoutInflater);
    }


    /**
     * Each setter stores a value and returns this for chaining; initViews reads the values during
     * onCreate, so they must be set before show().
     */
    public AlertDialog setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public AlertDialog setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public AlertDialog setCancelOnTouchOutside(boolean cancelOnTouchOutside) {
        this.cancelOnTouchOutside = cancelOnTouchOutside;
        return this;
    }

    public AlertDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public AlertDialog setCenterContent(boolean centerContent) {
        this.centerContent = centerContent;
        return this;
    }

    public AlertDialog setDialogClickListener(OnAlertDialogClickListener listener) {
        this.listener = listener;
        return this;
    }

    public AlertDialog setDialogTitle(String title) {
        this.title = title;
        return this;
    }
}
