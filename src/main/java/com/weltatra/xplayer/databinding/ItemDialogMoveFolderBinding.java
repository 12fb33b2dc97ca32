/*
 * Binds the move-folder dialog item layout, a RelativeLayout root with a folder ImageView and two
 * MyTextView titles. bind looks up iv_folder, tv_main_title and tv_sub_title in that order and
 * builds the binding once all three are found. inflate creates the layout and delegates to bind.
 * The root is also exposed as container.
 */
package com.weltatra.xplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltatra.xplayer.R;
import com.weltatra.xplayer.widget.MyTextView;

public final class ItemDialogMoveFolderBinding implements ViewBinding {

    /**
     * Holds the same RelativeLayout instance as rootView.
     */
    @NonNull
    public final RelativeLayout container;

    @NonNull
    public final ImageView ivFolder;

    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final MyTextView tvMainTitle;

    @NonNull
    public final MyTextView tvSubTitle;

    /**
     * The root and the container arrive as separate parameters, but bind passes the same object
     * for both.
     */
    private ItemDialogMoveFolderBinding(@NonNull RelativeLayout relativeLayout, @NonNull ImageView imageView, @NonNull RelativeLayout relativeLayout2, @NonNull MyTextView myTextView, @NonNull MyTextView myTextView2) {
        this.rootView = relativeLayout;
        this.ivFolder = imageView;
        this.container = relativeLayout2;
        this.tvMainTitle = myTextView;
        this.tvSubTitle = myTextView2;
    }

    @NonNull
    public static ItemDialogMoveFolderBinding bind(@NonNull View view) {
        int i = R.id.iv_folder;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
        if (imageView != null) {
            // The cast happens only after iv_folder is found, so a missing folder icon is reported
            // before any root type mismatch.
            RelativeLayout relativeLayout = (RelativeLayout) view;
            i = R.id.tv_main_title;
            MyTextView myTextView = (MyTextView) ViewBindings.findChildViewById(view, i);
            if (myTextView != null) {
                i = R.id.tv_sub_title;
                MyTextView myTextView2 = (MyTextView) ViewBindings.findChildViewById(view, i);
                if (myTextView2 != null) {
                    return new ItemDialogMoveFolderBinding(relativeLayout, imageView, relativeLayout, myTextView, myTextView2);
                }
            }
        }
        // The id named in the message is whichever of the three lookups came back null, because i
        // is reassigned before each one.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static ItemDialogMoveFolderBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // If z is true, the new view is attached with addView, which requires a non-null
        // viewGroup.
        View inflate = layoutInflater.inflate(R.layout.item_dialog_move_folder, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }
}
