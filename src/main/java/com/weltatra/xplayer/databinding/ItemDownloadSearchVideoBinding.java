/*
 * Binds the download-search video item layout, a RelativeLayout root with seven required children:
 * two OvalImageViews, a label ImageView, a HalfProgressBar and three MyTextViews. bind finds them
 * one by one in a fixed order and throws on the first missing id, naming it. inflate creates the
 * tree and passes it to bind. All fields are final and set once in the constructor.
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
import com.weltatra.xplayer.widget.HalfProgressBar;
import com.weltatra.xplayer.widget.MyTextView;
import com.weltatra.xplayer.widget.OvalImageView;

public final class ItemDownloadSearchVideoBinding implements ViewBinding {

    /**
     * Filled from the view with id iv_cover. ivImage is a second OvalImageView, from iv_image, so
     * the two must not be swapped.
     */
    @NonNull
    public final OvalImageView ivCover;

    @NonNull
    public final OvalImageView ivImage;

    @NonNull
    public final ImageView ivLabel;

    /**
     * A HalfProgressBar found under the id pb_history; bind casts the lookup result to that widget
     * type.
     */
    @NonNull
    public final HalfProgressBar pbHistory;

    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final MyTextView tvDuration;

    @NonNull
    public final MyTextView tvMainTitle;

    @NonNull
    public final MyTextView tvSubTitle;

    /**
     * Eight parameters in bind's order, with three MyTextViews (duration, main title, sub title)
     * and two OvalImageViews back to back. Reordering same-typed arguments would not be caught at
     * compile time.
     */
    private ItemDownloadSearchVideoBinding(@NonNull RelativeLayout relativeLayout, @NonNull OvalImageView ovalImageView, @NonNull OvalImageView ovalImageView2, @NonNull ImageView imageView, @NonNull HalfProgressBar halfProgressBar, @NonNull MyTextView myTextView, @NonNull MyTextView myTextView2, @NonNull MyTextView myTextView3) {
        this.rootView = relativeLayout;
        this.ivCover = ovalImageView;
        this.ivImage = ovalImageView2;
        this.ivLabel = imageView;
        this.pbHistory = halfProgressBar;
        this.tvDuration = myTextView;
        this.tvMainTitle = myTextView2;
        this.tvSubTitle = myTextView3;
    }

    @NonNull
    public static ItemDownloadSearchVideoBinding bind(@NonNull View view) {
        // Each of the seven lookups below sets i first. For example, if the first four are found
        // but tv_duration is absent, the exception names tv_duration.
        int i = R.id.iv_cover;
        OvalImageView ovalImageView = (OvalImageView) ViewBindings.findChildViewById(view, i);
        if (ovalImageView != null) {
            i = R.id.iv_image;
            OvalImageView ovalImageView2 = (OvalImageView) ViewBindings.findChildViewById(view, i);
            if (ovalImageView2 != null) {
                i = R.id.iv_label;
                ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
                if (imageView != null) {
                    i = R.id.pb_history;
                    HalfProgressBar halfProgressBar = (HalfProgressBar) ViewBindings.findChildViewById(view, i);
                    if (halfProgressBar != null) {
                        i = R.id.tv_duration;
                        MyTextView myTextView = (MyTextView) ViewBindings.findChildViewById(view, i);
                        if (myTextView != null) {
                            i = R.id.tv_main_title;
                            MyTextView myTextView2 = (MyTextView) ViewBindings.findChildViewById(view, i);
                            if (myTextView2 != null) {
                                i = R.id.tv_sub_title;
                                MyTextView myTextView3 = (MyTextView) ViewBindings.findChildViewById(view, i);
                                if (myTextView3 != null) {
                                    // The root is cast to RelativeLayout only at this point, after
                                    // every child has been found.
                                    return new ItemDownloadSearchVideoBinding((RelativeLayout) view, ovalImageView, ovalImageView2, imageView, halfProgressBar, myTextView, myTextView2, myTextView3);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached whenever any lookup returned null; the nesting means the later lookups are
        // skipped.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static ItemDownloadSearchVideoBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // With z true, viewGroup must be non-null, because the item is attached to it through
        // addView.
        View inflate = layoutInflater.inflate(R.layout.item_download_search_video, viewGroup, false);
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
