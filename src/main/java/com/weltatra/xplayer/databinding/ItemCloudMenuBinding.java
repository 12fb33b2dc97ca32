/*
 * Binds the cloud-menu item layout: a LinearLayout root holding an icon, two MyTextView titles and
 * a divider. bind checks iv_icon, tv_main_title, tv_sub_title and view_divider in that order and
 * stops at the first one missing. inflate builds the tree and passes it to bind. The root also
 * serves as the container field.
 */
package com.weltatra.xplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltatra.xplayer.R;
import com.weltatra.xplayer.widget.MyTextView;

public final class ItemCloudMenuBinding implements ViewBinding {

    /**
     * Same object as rootView; bind passes the root LinearLayout for both parameters.
     */
    @NonNull
    public final LinearLayout container;

    @NonNull
    public final ImageView ivIcon;

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final MyTextView tvMainTitle;

    @NonNull
    public final MyTextView tvSubTitle;

    /**
     * Typed as a plain View because bind does not cast the view_divider lookup, so a view of any
     * type with that id is accepted.
     */
    @NonNull
    public final View viewDivider;

    private ItemCloudMenuBinding(@NonNull LinearLayout linearLayout, @NonNull ImageView imageView, @NonNull LinearLayout linearLayout2, @NonNull MyTextView myTextView, @NonNull MyTextView myTextView2, @NonNull View view) {
        this.rootView = linearLayout;
        this.ivIcon = imageView;
        this.container = linearLayout2;
        this.tvMainTitle = myTextView;
        this.tvSubTitle = myTextView2;
        this.viewDivider = view;
    }

    @NonNull
    public static ItemCloudMenuBinding bind(@NonNull View view) {
        int i = R.id.iv_icon;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
        if (imageView != null) {
            // This cast comes after the iv_icon check. A missing icon therefore raises
            // NullPointerException before a wrong root type could raise ClassCastException.
            LinearLayout linearLayout = (LinearLayout) view;
            i = R.id.tv_main_title;
            MyTextView myTextView = (MyTextView) ViewBindings.findChildViewById(view, i);
            if (myTextView != null) {
                i = R.id.tv_sub_title;
                MyTextView myTextView2 = (MyTextView) ViewBindings.findChildViewById(view, i);
                if (myTextView2 != null) {
                    i = R.id.view_divider;
                    View divider = ViewBindings.findChildViewById(view, i);
                    if (divider != null) {
                        // The same linearLayout value fills both the root and the container
                        // parameters.
                        return new ItemCloudMenuBinding(linearLayout, imageView, linearLayout, myTextView, myTextView2, divider);
                    }
                }
            }
        }
        // i holds the id of the lookup that returned null. For example, if only view_divider is
        // absent, the message names view_divider.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static ItemCloudMenuBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // When z is true, the inflated item is added to viewGroup, so viewGroup must not be null
        // in that case.
        View inflate = layoutInflater.inflate(R.layout.item_cloud_menu, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
