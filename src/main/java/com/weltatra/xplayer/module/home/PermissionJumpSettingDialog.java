/*
 * A dialog with a single OK button that closes itself and then notifies an optional listener.
 * Tapping outside does not dismiss it, because the cancel-outside flag starts false and the code
 * here never changes it. setListener returns the dialog so calls can be chained.
 */
package com.weltatra.xplayer.module.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.weltatra.xplayer.base.BaseDialog;
import com.weltatra.xplayer.databinding.DialogPermissionJumpSettingBinding;

public class PermissionJumpSettingDialog extends BaseDialog<DialogPermissionJumpSettingBinding> {


    private PermissionJumpSettingDialog.OnAlertDialogClickListener listener;
    private boolean cancelable = false;

    public PermissionJumpSettingDialog(Context context) {
        super(context);
    }

    @Override
    public boolean isCanceledOnTouchOutside() {
        return cancelable;
    }

    @Override
    public void initViews() {
        binding.tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first and then notifies. With no listener set, the tap only closes the
                // dialog.
                dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
    }

    @Override
    public DialogPermissionJumpSettingBinding inflateBinding(@NonNull LayoutInflater layoutInflater) {
        return DialogPermissionJumpSettingBinding.inflate(layoutInflater);
    }

    public PermissionJumpSettingDialog setListener(PermissionJumpSettingDialog.OnAlertDialogClickListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnAlertDialogClickListener {
        void onConfirm();
    }
}
