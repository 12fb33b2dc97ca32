/*
 * Binds the second main-tab item layout, a ConstraintLayout root with a background ImageView, an
 * OvalImageView icon and a MyTextView label. bind casts the root first, then looks up main_tab_bg,
 * main_tab_icon and main_tab_name in order, failing on the first missing one. inflate builds the
 * layout and hands it to bind. The root is also exposed as container.
 */
package com.weltatra.xplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltatra.xplayer.R;
import com.weltatra.xplayer.widget.MyTextView;
import com.weltatra.xplayer.widget.OvalImageView;

public final class ItemMainTab2Binding implements ViewBinding {

    /**
     * The same ConstraintLayout object as rootView; bind passes it twice.
     */
    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final ImageView mainTabBg;

    /**
     * An OvalImageView found under main_tab_icon, distinct from the background ImageView in
     * mainTabBg.
     */
    @NonNull
    public final OvalImageView mainTabIcon;

    @NonNull
    public final MyTextView mainTabName;

    @NonNull
    private final ConstraintLayout rootView;

    private ItemMainTab2Binding(@NonNull ConstraintLayout constraintLayout, @NonNull ConstraintLayout constraintLayout2, @NonNull ImageView imageView, @NonNull OvalImageView ovalImageView, @NonNull MyTextView myTextView) {
        this.rootView = constraintLayout;
        this.container = constraintLayout2;
        this.mainTabBg = imageView;
        this.mainTabIcon = ovalImageView;
        this.mainTabName = myTextView;
    }

    @NonNull
    public static ItemMainTab2Binding bind(@NonNull View view) {
        // The cast runs before any lookup, so a root that is not a ConstraintLayout fails with
        // ClassCastException even if all three children exist.
        ConstraintLayout constraintLayout = (ConstraintLayout) view;
        // i follows the current lookup. For example, if main_tab_bg is found but main_tab_icon is
        // not, the exception names main_tab_icon.
        int i = R.id.main_tab_bg;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
        if (imageView != null) {
            i = R.id.main_tab_icon;
            OvalImageView ovalImageView = (OvalImageView) ViewBindings.findChildViewById(view, i);
            if (ovalImageView != null) {
                i = R.id.main_tab_name;
                MyTextView myTextView = (MyTextView) ViewBindings.findChildViewById(view, i);
                if (myTextView != null) {
                    return new ItemMainTab2Binding(constraintLayout, constraintLayout, imageView, ovalImageView, myTextView);
                }
            }
        }
        // Thrown only after a lookup returned null; getResourceName turns the id into its resource
        // name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static ItemMainTab2Binding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // Attachment happens only through addView when z is true, and that path requires a
        // non-null viewGroup.
        View inflate = layoutInflater.inflate(R.layout.item_main_tab2, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
