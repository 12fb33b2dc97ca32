/*
 * Binds the home playlist item layout, a RelativeLayout root with an OvalImageView, a label
 * ImageView, an inner RelativeLayout, two MyTextView titles and a divider View. bind checks the
 * six ids in order and throws on the first one missing. inflate builds the layout and then calls
 * bind. The container field here is the inner layout found under layout_content, not the root.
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
import com.weltatra.xplayer.widget.OvalImageView;

public final class ItemHomePlaylistBinding implements ViewBinding {

    /**
     * Filled from the id layout_content, so it is a child of rootView rather than the same object.
     */
    @NonNull
    public final RelativeLayout container;

    @NonNull
    public final OvalImageView ivImage;

    @NonNull
    public final ImageView ivLabel;

    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final MyTextView tvMainTitle;

    @NonNull
    public final MyTextView tvSubTitle;

    /**
     * Plain View, because the view_divider lookup is not cast.
     */
    @NonNull
    public final View viewDivider;

    /**
     * The root comes first and the inner layout_content layout fourth; both are RelativeLayouts,
     * so swapping them would compile silently.
     */
    private ItemHomePlaylistBinding(@NonNull RelativeLayout relativeLayout, @NonNull OvalImageView ovalImageView, @NonNull ImageView imageView, @NonNull RelativeLayout relativeLayout2, @NonNull MyTextView myTextView, @NonNull MyTextView myTextView2, @NonNull View view) {
        this.rootView = relativeLayout;
        this.ivImage = ovalImageView;
        this.ivLabel = imageView;
        this.container = relativeLayout2;
        this.tvMainTitle = myTextView;
        this.tvSubTitle = myTextView2;
        this.viewDivider = view;
    }

    @NonNull
    public static ItemHomePlaylistBinding bind(@NonNull View view) {
        // i is updated before each of the six lookups so that the thrown message identifies the
        // missing view. For example, if only tv_sub_title is absent, the message names
        // tv_sub_title.
        int i = R.id.iv_image;
        OvalImageView ovalImageView = (OvalImageView) ViewBindings.findChildViewById(view, i);
        if (ovalImageView != null) {
            i = R.id.iv_label;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
            if (imageView != null) {
                i = R.id.layout_content;
                RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(view, i);
                if (relativeLayout != null) {
                    i = R.id.tv_main_title;
                    MyTextView myTextView = (MyTextView) ViewBindings.findChildViewById(view, i);
                    if (myTextView != null) {
                        i = R.id.tv_sub_title;
                        MyTextView myTextView2 = (MyTextView) ViewBindings.findChildViewById(view, i);
                        if (myTextView2 != null) {
                            i = R.id.view_divider;
                            View divider = ViewBindings.findChildViewById(view, i);
                            if (divider != null) {
                                // The root is cast to RelativeLayout here, after all children are
                                // found; another root type throws ClassCastException.
                                return new ItemHomePlaylistBinding((RelativeLayout) view, ovalImageView, imageView, relativeLayout, myTextView, myTextView2, divider);
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static ItemHomePlaylistBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // If z is true, viewGroup receives the new item through addView and must therefore be
        // non-null.
        View inflate = layoutInflater.inflate(R.layout.item_home_playlist, viewGroup, false);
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
