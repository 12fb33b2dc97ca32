/*
 * Binds the associational-word item layout, a LinearLayout root with one required MyTextView whose
 * id is tv_url. inflate creates the layout and delegates to bind, which casts the root, finds
 * tv_url and builds the binding.
 */
package com.weltatra.xplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltatra.xplayer.R;
import com.weltatra.xplayer.widget.MyTextView;

public final class ItemAssociationalWordBinding implements ViewBinding {

    /**
     * Refers to the same LinearLayout object as rootView, because bind passes the root for both.
     */
    @NonNull
    public final LinearLayout container;

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final MyTextView tvUrl;

    private ItemAssociationalWordBinding(@NonNull LinearLayout linearLayout, @NonNull LinearLayout linearLayout2, @NonNull MyTextView myTextView) {
        this.rootView = linearLayout;
        this.container = linearLayout2;
        this.tvUrl = myTextView;
    }

    @NonNull
    public static ItemAssociationalWordBinding bind(@NonNull View view) {
        // The cast runs before the lookup, so a root of the wrong type fails with
        // ClassCastException even when tv_url is present.
        LinearLayout linearLayout = (LinearLayout) view;
        MyTextView myTextView = (MyTextView) ViewBindings.findChildViewById(view, R.id.tv_url);
        if (myTextView != null) {
            return new ItemAssociationalWordBinding(linearLayout, linearLayout, myTextView);
        }
        // tv_url is the only child looked up, so the message names that id directly and no
        // tracking variable is needed.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.tv_url)));
    }

    @NonNull
    public static ItemAssociationalWordBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // attachToRoot is false here; attaching happens only through addView when z is true, and
        // that needs a non-null viewGroup.
        View inflate = layoutInflater.inflate(R.layout.item_associational_word, viewGroup, false);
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
