/*
 * Dialog with one text field, a character counter and clear button, plus confirm and cancel
 * buttons, built on BaseDialog with view binding. Callers set the title, hint, labels and listener
 * through setDefaults or setCustomButtons. initViews copies only the non-empty values onto the
 * views, so they take effect only when set before initViews runs. Confirm passes the text to the
 * listener and closes the dialog; empty text shows an error toast instead.
 */
package com.weltatra.xplayer.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;

import com.weltatra.xplayer.R;
import com.weltatra.xplayer.base.BaseDialog;
import com.weltatra.xplayer.databinding.DialogInputBinding;
import com.weltatra.xplayer.utils.YToast;

/**
 * 输入的dialog
 */
public class InputDialog extends BaseDialog<DialogInputBinding> {

    public InputDialog(Context context) {
        super(context);
    }

    private InputDialogClickListener clickListener;
    private String title;
    private String hint;
    private String positiveText;
    private String negativeText;


    @Override
    public void initViews() {
        // setMaxEms limits the field's width to 60 ems; it does not cap the number of characters
        // typed.
        binding.etContent.setMaxEms(60);
        binding.etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter shows the current length, for example 12/60, and the clear button is
                // shown only while there is text.
                binding.tvCount.setText(s.length() + "/60");
                binding.ivClearInput.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Empty or null values skip the setter, so the layout's own text stays.
        if (!TextUtils.isEmpty(title)) {
            binding.tvTitle.setText(title);
        }
        if (!TextUtils.isEmpty(hint)) {
            binding.etContent.setHint(hint);
        }
        if (!TextUtils.isEmpty(positiveText)) {
            binding.tvOk.setText(positiveText);
        }
        if (!TextUtils.isEmpty(negativeText)) {
            binding.tvCancel.setText(negativeText);
        }
        binding.tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        binding.ivClearInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                binding.etContent.setText("");
            }
        });
        binding.tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The length check does not trim, so text of only spaces counts as input.
                if (binding.etContent.getText().toString().length() != 0) {
                    if (clickListener != null) {
                        clickListener.onConfirm(binding.etContent.getText().toString());
                    }
                    // The dialog closes after a non-empty confirm even when no listener is set.
                    dismiss();
                } else {
                    YToast.showError(context.getResources().getString(R.string.can_not_empty));
                }
            }
        });
    }

    @Override
    public DialogInputBinding inflateBinding(LayoutInflater layoutInflater) {
        return DialogInputBinding.inflate(layoutInflater);
    }


    /**
     * Uses the app's OK and cancel strings as button labels and also sets the hint.
     */
    public void setDefaults(String title, String hint, InputDialogClickListener clickListener) {
        this.title = title;
        this.hint = hint;
        this.positiveText = context.getString(R.string.str_text_ok);
        this.negativeText = context.getString(R.string.str_text_cancel);
        this.clickListener = clickListener;
    }

    /**
     * Leaves the hint as it was, so the layout's hint shows unless an earlier setDefaults set one.
     */
    public void setCustomButtons(String title, String positiveText, String negativeText, InputDialogClickListener inputDialogClickListener) {
        this.title = title;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
        this.clickListener = inputDialogClickListener;
    }

    public interface InputDialogClickListener {
        /**
         * Receives the text exactly as typed.
         */
        void onConfirm(String name);
    }
}
