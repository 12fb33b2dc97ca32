/*
 * Binds the home folder item layout: a RelativeLayout root containing two folder ImageViews, three
 * OvalImageView covers, a label ImageView, a nested ConstraintLayout, a nested RelativeLayout and
 * two MyTextView titles. bind resolves these ten ids in a fixed order and builds the binding only
 * if all are present; otherwise it throws, naming the first missing id. inflate builds the layout
 * and hands it to bind. Unlike bindings whose container field is the root, both nested layouts
 * here are separate views found by id.
 */
package com.weltatra.xplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltatra.xplayer.R;
import com.weltatra.xplayer.widget.MyTextView;
import com.weltatra.xplayer.widget.OvalImageView;

public final class ItemHomeFolderBinding implements ViewBinding {

    @NonNull
    public final ImageView ivFolder;

    /**
     * Filled from iv_folder2; ivFolder comes from iv_folder, and both are plain ImageViews.
     */
    @NonNull
    public final ImageView ivFolder2;

    /**
     * The three cover fields map to iv_folder_cover1, iv_folder_cover2 and iv_folder_cover3 in
     * order.
     */
    @NonNull
    public final OvalImageView ivFolderCover1;

    @NonNull
    public final OvalImageView ivFolderCover2;

    @NonNull
    public final OvalImageView ivFolderCover3;

    @NonNull
    public final ImageView ivLabel;

    /**
     * A ConstraintLayout found by the id layout_folder among the root's children, not the root
     * itself.
     */
    @NonNull
    public final ConstraintLayout layoutFolder;

    /**
     * A RelativeLayout found by the id layout_main. It is a different object from rootView, even
     * though both are RelativeLayouts.
     */
    @NonNull
    public final RelativeLayout layoutMain;

    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final MyTextView tvMainTitle;

    @NonNull
    public final MyTextView tvSubTitle;

    /**
     * Eleven parameters passed positionally. Three ImageViews, three OvalImageViews, two
     * RelativeLayouts and two MyTextViews share types, so argument order is the only thing tying
     * each view to its field.
     */
    private ItemHomeFolderBinding(@NonNull RelativeLayout relativeLayout, @NonNull ImageView imageView, @NonNull ImageView imageView2, @NonNull OvalImageView ovalImageView, @NonNull OvalImageView ovalImageView2, @NonNull OvalImageView ovalImageView3, @NonNull ImageView imageView3, @NonNull ConstraintLayout constraintLayout, @NonNull RelativeLayout relativeLayout2, @NonNull MyTextView myTextView, @NonNull MyTextView myTextView2) {
        this.rootView = relativeLayout;
        this.ivFolder = imageView;
        this.ivFolder2 = imageView2;
        this.ivFolderCover1 = ovalImageView;
        this.ivFolderCover2 = ovalImageView2;
        this.ivFolderCover3 = ovalImageView3;
        this.ivLabel = imageView3;
        this.layoutFolder = constraintLayout;
        this.layoutMain = relativeLayout2;
        this.tvMainTitle = myTextView;
        this.tvSubTitle = myTextView2;
    }

    @NonNull
    public static ItemHomeFolderBinding bind(@NonNull View view) {
        // i tracks the current id through all ten lookups. For example, if iv_folder through
        // iv_label are found but layout_folder is missing, i holds layout_folder when the
        // exception is thrown.
        int i = R.id.iv_folder;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
        if (imageView != null) {
            i = R.id.iv_folder2;
            ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, i);
            if (imageView2 != null) {
                i = R.id.iv_folder_cover1;
                OvalImageView ovalImageView = (OvalImageView) ViewBindings.findChildViewById(view, i);
                if (ovalImageView != null) {
                    i = R.id.iv_folder_cover2;
                    OvalImageView ovalImageView2 = (OvalImageView) ViewBindings.findChildViewById(view, i);
                    if (ovalImageView2 != null) {
                        i = R.id.iv_folder_cover3;
                        OvalImageView ovalImageView3 = (OvalImageView) ViewBindings.findChildViewById(view, i);
                        if (ovalImageView3 != null) {
                            i = R.id.iv_label;
                            ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(view, i);
                            if (imageView3 != null) {
                                i = R.id.layout_folder;
                                ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, i);
                                if (constraintLayout != null) {
                                    i = R.id.layout_main;
                                    RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(view, i);
                                    if (relativeLayout != null) {
                                        i = R.id.tv_main_title;
                                        MyTextView myTextView = (MyTextView) ViewBindings.findChildViewById(view, i);
                                        if (myTextView != null) {
                                            i = R.id.tv_sub_title;
                                            MyTextView myTextView2 = (MyTextView) ViewBindings.findChildViewById(view, i);
                                            if (myTextView2 != null) {
                                                // The passed view is cast to RelativeLayout as the
                                                // root; layoutMain, the separately found
                                                // RelativeLayout, is passed as the ninth argument.
                                                return new ItemHomeFolderBinding((RelativeLayout) view, imageView, imageView2, ovalImageView, ovalImageView2, ovalImageView3, imageView3, constraintLayout, relativeLayout, myTextView, myTextView2);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Only one missing id is ever reported, because the nested checks stop at the first null.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static ItemHomeFolderBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // attachToRoot is false; the addView below attaches the item only when z is true, and then
        // viewGroup must be non-null.
        View inflate = layoutInflater.inflate(R.layout.item_home_folder, viewGroup, false);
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
