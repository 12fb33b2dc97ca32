/*
 * Exit confirmation dialog for Wi-Fi sharing: tapping tvCancel closes it and reports code 1 to the
 * callback, while tapping tvOk only closes it.
 */
package com.weltatra.xplayer.module.wifishare;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.weltatra.xplayer.base.BaseDialog;
import com.weltatra.xplayer.common.IConstantCallBack;
import com.weltatra.xplayer.databinding.DialogWifiShareExitBinding;

public class WifiShareExitDialog extends BaseDialog<DialogWifiShareExitBinding> {
    private final IConstantCallBack callback;

    /**
     * Convenience method that creates and shows the dialog in one call.
     */
    public static void show3(Context context, IConstantCallBack callBack) {
        new WifiShareExitDialog(context, callBack).show();
    }

    public WifiShareExitDialog(Context context, IConstantCallBack callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    public DialogWifiShareExitBinding inflateBinding(LayoutInflater inflater) {
        return DialogWifiShareExitBinding.inflate(inflater);
    }

    @Override
    public void initViews() {
        binding.tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the callback runs; the callback must be non-null, since only
                // this path calls it.
                dismiss();
                callback.onCallBack(1);
            }
        });
        binding.tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
