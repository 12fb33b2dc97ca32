/*
 * Wraps the sort-list video item layout, whose root is a LinearLayoutCompat, and holds its six
 * child views as final fields. inflate builds the view tree and hands it to bind; callers that
 * already have the root view call bind directly. bind finds every child by id before it calls the
 * private constructor, so an instance never exists with a child view missing.
 */
package com.weltatra.xplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltatra.xplayer.R;
import com.weltatra.xplayer.widget.MyTextView;

public final class ItemAdapterSortListVideoBinding implements ViewBinding {

    @NonNull
    public final ImageView videoItemIv;

    @NonNull
    public final MyTextView videoItemName1;

    @NonNull
    public final MyTextView videoItemName2;

    @NonNull
    public final ImageView videoItemRb;

    @NonNull
    public final MyTextView videoItemTitle;

    @NonNull
    public final LinearLayoutCompat videoListItemItem;

    /**
     * Kept private and exposed through getRoot, which returns it as a LinearLayoutCompat instead
     * of a plain View.
     */
    @NonNull
    private final LinearLayoutCompat rootView;

    /**
     * Arguments must come in exactly the order bind passes them. Swapping two of the same type,
     * such as the three MyTextViews or the two ImageViews, would still compile but would bind the
     * wrong views.
     */
    private ItemAdapterSortListVideoBinding(@NonNull LinearLayoutCompat linearLayoutCompat, @NonNull ImageView imageView, @NonNull MyTextView myTextView, @NonNull MyTextView myTextView2, @NonNull ImageView imageView2, @NonNull MyTextView myTextView3, @NonNull LinearLayoutCompat linearLayoutCompat2) {
        this.rootView = linearLayoutCompat;
        this.videoItemIv = imageView;
        this.videoItemName1 = myTextView;
        this.videoItemName2 = myTextView2;
        this.videoItemRb = imageView2;
        this.videoItemTitle = myTextView3;
        this.videoListItemItem = linearLayoutCompat2;
    }

    @NonNull
    public static ItemAdapterSortListVideoBinding bind(@NonNull View view) {
        // i is set to the id being searched just before each lookup, so the exception at the end
        // names the first id that was missing. For example, if video_item_iv and video_item_name1
        // are found but video_item_name2 is not, i holds video_item_name2 at the throw.
        int i = R.id.video_item_iv;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
        if (imageView != null) {
            i = R.id.video_item_name1;
            MyTextView myTextView = (MyTextView) ViewBindings.findChildViewById(view, i);
            if (myTextView != null) {
                i = R.id.video_item_name2;
                MyTextView myTextView2 = (MyTextView) ViewBindings.findChildViewById(view, i);
                if (myTextView2 != null) {
                    i = R.id.video_item_rb;
                    ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, i);
                    if (imageView2 != null) {
                        i = R.id.video_item_title;
                        MyTextView myTextView3 = (MyTextView) ViewBindings.findChildViewById(view, i);
                        if (myTextView3 != null) {
                            i = R.id.video_list_item_item;
                            LinearLayoutCompat linearLayoutCompat = (LinearLayoutCompat) ViewBindings.findChildViewById(view, i);
                            if (linearLayoutCompat != null) {
                                // The root is cast only after all six children are found; a root
                                // of another type fails here with ClassCastException.
                                return new ItemAdapterSortListVideoBinding((LinearLayoutCompat) view, imageView, myTextView, myTextView2, imageView2, myTextView3, linearLayoutCompat);
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static ItemAdapterSortListVideoBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // Inflating with attachToRoot false still applies the parent's layout params, and the
        // addView below does the attaching. When z is true, viewGroup must be non-null because
        // addView is called on it.
        View inflate = layoutInflater.inflate(R.layout.item_adapter_sort_list_video, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayoutCompat getRoot() {
        return this.rootView;
    }
}
