/*
 * Binds the views of the activity_my_collection layout into a holder with one final field per
 * needed view. Two of those fields are nested bindings, for the views under title_bar and
 * view_empty. The inflate overloads inflate the layout and pass its root to bind. bind looks up
 * each child by ID in a fixed order, throws on the first one missing, wraps the two included views
 * in their own bindings, and then builds the holder through the private constructor.
 */
package com.weltatra.xplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltatra.xplayer.R;
import com.weltatra.xplayer.widget.MyTextView;

/**
 * Callers reach the layout root only through getRoot, and every other view through the public
 * final fields.
 */
public final class ActivityMyCollectionBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView collectVideosRv;
    @NonNull
    public final LinearLayout editLayout;
    @NonNull
    public final MyTextView leftBtn;
    @NonNull
    public final MyTextView rightBtn;
    /**
     * Holds the binding of the included layout, not the raw view, so its inner views are reached
     * one level deeper, through this binding's fields.
     */
    @NonNull
    public final ViewTitleBarBinding titleBar;
    @NonNull
    public final ViewEmptyBinding viewEmpty;

    /**
     * Only bind calls this, after every argument has passed its null check.
     */
    private ActivityMyCollectionBinding(@NonNull LinearLayout rootView,
                                        @NonNull RecyclerView collectVideosRv,
                                        @NonNull LinearLayout editLayout,
                                        @NonNull MyTextView leftBtn,
                                        @NonNull MyTextView rightBtn,
                                        @NonNull ViewTitleBarBinding titleBar,
                                        @NonNull ViewEmptyBinding viewEmpty) {
        this.rootView = rootView;
        this.collectVideosRv = collectVideosRv;
        this.editLayout = editLayout;
        this.leftBtn = leftBtn;
        this.rightBtn = rightBtn;
        this.titleBar = titleBar;
        this.viewEmpty = viewEmpty;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMyCollectionBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument overload with a null parent and no attach.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMyCollectionBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent,
                                                      boolean attachToParent) {
        // Attach is forced to false so that the returned view is the layout's own root. Attaching,
        // if asked for, happens by hand below.
        View root = inflater.inflate(R.layout.activity_my_collection, parent, false);
        // attachToParent set to true with a null parent throws a NullPointerException from
        // addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMyCollectionBinding bind(@NonNull View rootView) {
        // IDs are checked in this order. When several are absent, only the first one's resource
        // name appears in the error.
        RecyclerView collectVideosRv = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.collect_videos_rv);
        if (collectVideosRv == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.collect_videos_rv));
        }
        LinearLayout editLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.edit_layout);
        if (editLayout == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.edit_layout));
        }
        MyTextView leftBtn = (MyTextView) ViewBindings.findChildViewById(rootView, R.id.left_btn);
        if (leftBtn == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.left_btn));
        }
        MyTextView rightBtn = (MyTextView) ViewBindings.findChildViewById(rootView, R.id.right_btn);
        if (rightBtn == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.right_btn));
        }
        View titleBarView = ViewBindings.findChildViewById(rootView, R.id.title_bar);
        if (titleBarView == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.title_bar));
        }
        ViewTitleBarBinding titleBar = ViewTitleBarBinding.bind(titleBarView);
        // This lookup runs after the title bar is already bound, so a missing view_empty still
        // aborts the whole bind and the title bar binding is discarded.
        View viewEmptyView = ViewBindings.findChildViewById(rootView, R.id.view_empty);
        if (viewEmptyView == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.view_empty));
        }
        ViewEmptyBinding viewEmpty = ViewEmptyBinding.bind(viewEmptyView);
        // The root is cast to LinearLayout only here, after all lookups. A root of another type
        // throws a ClassCastException.
        return new ActivityMyCollectionBinding((LinearLayout) rootView, collectVideosRv, editLayout,
                leftBtn, rightBtn, titleBar, viewEmpty);
    }
}
