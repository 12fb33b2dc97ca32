/*
 * Binds the views of the activity_parsing layout into a holder of final fields. The holder covers
 * eight views: a RecyclerView, an edit bar with left and right buttons, a storage text and its
 * RelativeLayout, and nested bindings for the views under title_bar and view_empty. The inflate
 * overloads inflate the layout and route its root into bind. bind resolves each ID in a fixed
 * order, throwing a NullPointerException for the first one that is absent. It then wraps the two
 * included views in their own bindings and builds the holder through the private constructor.
 */
package com.weltatra.xplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltatra.xplayer.R;
import com.weltatra.xplayer.widget.MyTextView;

/**
 * Built only through bind, since the constructor is private; all fields are final.
 */
public final class ActivityParsingBinding implements ViewBinding {
    /**
     * Root returned by getRoot. bind casts it to LinearLayout after all lookups succeed.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout editLayout;
    @NonNull
    public final MyTextView leftBtn;
    @NonNull
    public final RecyclerView parsingVideosRv;
    @NonNull
    public final MyTextView rightBtn;
    /**
     * Typed as RelativeLayout. The cast in bind throws a ClassCastException if the layout declares
     * store_bg as another view type.
     */
    @NonNull
    public final RelativeLayout storeBg;
    @NonNull
    public final ViewTitleBarBinding titleBar;
    @NonNull
    public final MyTextView tvStorage;
    /**
     * Binding of the view under R.id.view_empty, so its inner views are reached through this
     * binding and not through this holder.
     */
    @NonNull
    public final ViewEmptyBinding viewEmpty;

    /**
     * Takes the root plus eight views in the order bind passes them. Swapping two same-typed
     * arguments, such as leftBtn and rightBtn, would still compile but would wire each field to
     * the other's view.
     */
    private ActivityParsingBinding(@NonNull LinearLayout rootView,
                                   @NonNull LinearLayout editLayout,
                                   @NonNull MyTextView leftBtn,
                                   @NonNull RecyclerView parsingVideosRv,
                                   @NonNull MyTextView rightBtn,
                                   @NonNull RelativeLayout storeBg,
                                   @NonNull ViewTitleBarBinding titleBar,
                                   @NonNull MyTextView tvStorage,
                                   @NonNull ViewEmptyBinding viewEmpty) {
        this.rootView = rootView;
        this.editLayout = editLayout;
        this.leftBtn = leftBtn;
        this.parsingVideosRv = parsingVideosRv;
        this.rightBtn = rightBtn;
        this.storeBg = storeBg;
        this.titleBar = titleBar;
        this.tvStorage = tvStorage;
        this.viewEmpty = viewEmpty;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityParsingBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to passing a null parent and false, so nothing is attached and no parent
        // layout params apply.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityParsingBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent,
                                                 boolean attachToParent) {
        // The parent only supplies layout params here. Attach is false so that the returned view
        // is the layout root that bind expects.
        View root = inflater.inflate(R.layout.activity_parsing, parent, false);
        // A true attachToParent needs a non-null parent, or addView throws a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityParsingBinding bind(@NonNull View rootView) {
        // Lookups run in this order, so with several IDs absent the error names only the first,
        // for example edit_layout before left_btn.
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
        RecyclerView parsingVideosRv = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.parsing_videos_rv);
        if (parsingVideosRv == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.parsing_videos_rv));
        }
        MyTextView rightBtn = (MyTextView) ViewBindings.findChildViewById(rootView, R.id.right_btn);
        if (rightBtn == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.right_btn));
        }
        RelativeLayout storeBg = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.store_bg);
        if (storeBg == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.store_bg));
        }
        // Kept as a plain View, because ViewTitleBarBinding.bind takes it from here.
        View titleBarView = ViewBindings.findChildViewById(rootView, R.id.title_bar);
        if (titleBarView == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.title_bar));
        }
        ViewTitleBarBinding titleBar = ViewTitleBarBinding.bind(titleBarView);
        MyTextView tvStorage = (MyTextView) ViewBindings.findChildViewById(rootView, R.id.tv_storage);
        if (tvStorage == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.tv_storage));
        }
        // Checked last, after the title bar is already bound, so an absent view_empty still
        // discards the work done so far and throws.
        View viewEmptyView = ViewBindings.findChildViewById(rootView, R.id.view_empty);
        if (viewEmptyView == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.view_empty));
        }
        ViewEmptyBinding viewEmpty = ViewEmptyBinding.bind(viewEmptyView);
        // The LinearLayout cast runs only here, after every child has been found.
        return new ActivityParsingBinding((LinearLayout) rootView, editLayout, leftBtn, parsingVideosRv,
                rightBtn, storeBg, titleBar, tvStorage, viewEmpty);
    }
}
