/*
 * Binds the download dialog item layout, whose root is a RoundLinearLayout from the roundview
 * library. It holds an ImageView and two MyTextViews found under the ids pb, tv_info and tv_p.
 * bind resolves them in that order and fails on the first missing one; inflate builds the layout
 * and then calls bind.
 */
package com.weltatra.xplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltatra.xplayer.R;
import com.weltatra.xplayer.widget.MyTextView;
import com.flyco.roundview.RoundLinearLayout;

public final class ItemDownloadDialogBinding implements ViewBinding {

    /**
     * Holds the ImageView found under the id pb, not a ProgressBar widget.
     */
    @NonNull
    public final ImageView progressBar;

    @NonNull
    private final RoundLinearLayout rootView;

    @NonNull
    public final MyTextView tvInfo;

    /**
     * Filled from the view with id tv_p.
     */
    @NonNull
    public final MyTextView tvProgress;

    private ItemDownloadDialogBinding(@NonNull RoundLinearLayout roundLinearLayout, @NonNull ImageView imageView, @NonNull MyTextView myTextView, @NonNull MyTextView myTextView2) {
        this.rootView = roundLinearLayout;
        this.progressBar = imageView;
        this.tvInfo = myTextView;
        this.tvProgress = myTextView2;
    }

    @NonNull
    public static ItemDownloadDialogBinding bind(@NonNull View view) {
        // The lookup order, pb then tv_info then tv_p, decides which id is reported when more than
        // one is missing: only the first missing one is named.
        int i = R.id.pb;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
        if (imageView != null) {
            i = R.id.tv_info;
            MyTextView myTextView = (MyTextView) ViewBindings.findChildViewById(view, i);
            if (myTextView != null) {
                i = R.id.tv_p;
                MyTextView myTextView2 = (MyTextView) ViewBindings.findChildViewById(view, i);
                if (myTextView2 != null) {
                    // The cast to RoundLinearLayout runs only after all three children are found;
                    // any other root type throws ClassCastException.
                    return new ItemDownloadDialogBinding((RoundLinearLayout) view, imageView, myTextView, myTextView2);
                }
            }
        }
        // getResourceName converts the numeric id held in i into its resource name for the
        // message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static ItemDownloadDialogBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // Passing viewGroup with attachToRoot false lets the parent's layout params apply;
        // attachment happens only when z is true.
        View inflate = layoutInflater.inflate(R.layout.item_download_dialog, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public RoundLinearLayout getRoot() {
        return this.rootView;
    }
}
