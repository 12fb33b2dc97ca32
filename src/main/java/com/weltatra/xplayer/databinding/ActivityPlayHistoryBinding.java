/*
 * Binds the views of the activity_play_history layout into a holder of final fields. The holder
 * covers a RecyclerView, an edit bar with left and right buttons, and nested bindings for the
 * views under title_bar and view_empty. The inflate overloads inflate the layout and hand its root
 * to bind. bind looks up each ID in order, throws a NullPointerException naming the first one
 * missing, and then builds the holder through the private constructor. It has the same set of
 * fields as the activity_my_collection binding, with the list keyed by play_history_rv.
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
 * Only bind creates instances, because the constructor is private.
 */
public final class ActivityPlayHistoryBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout editLayout;
    @NonNull
    public final MyTextView leftBtn;
    /**
     * Found by R.id.play_history_rv. The cast assumes the layout declares it as a RecyclerView.
     */
    @NonNull
    public final RecyclerView playHistoryRv;
    @NonNull
    public final MyTextView rightBtn;
    @NonNull
    public final ViewTitleBarBinding titleBar;
    @NonNull
    public final ViewEmptyBinding viewEmpty;

    /**
     * Stores views that bind has checked, and does no checks of its own.
     */
    private ActivityPlayHistoryBinding(@NonNull LinearLayout rootView,
                                       @NonNull LinearLayout editLayout,
                                       @NonNull MyTextView leftBtn,
                                       @NonNull RecyclerView playHistoryRv,
                                       @NonNull MyTextView rightBtn,
                                       @NonNull ViewTitleBarBinding titleBar,
                                       @NonNull ViewEmptyBinding viewEmpty) {
        this.rootView = rootView;
        this.editLayout = editLayout;
        this.leftBtn = leftBtn;
        this.playHistoryRv = playHistoryRv;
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
    public static ActivityPlayHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut for a null parent with attachToParent false.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPlayHistoryBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent,
                                                     boolean attachToParent) {
        // Inflates with attach off so that the layout root, not the parent, reaches bind.
        // Attaching is handled below.
        View root = inflater.inflate(R.layout.activity_play_history, parent, false);
        // If attachToParent is true, parent must be non-null, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPlayHistoryBinding bind(@NonNull View rootView) {
        // Each missing ID aborts the bind at once, so only the first absent ID in this order is
        // reported.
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
        RecyclerView playHistoryRv = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.play_history_rv);
        if (playHistoryRv == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.play_history_rv));
        }
        MyTextView rightBtn = (MyTextView) ViewBindings.findChildViewById(rootView, R.id.right_btn);
        if (rightBtn == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.right_btn));
        }
        // Kept as a plain View, because the nested ViewTitleBarBinding.bind consumes it.
        View titleBarView = ViewBindings.findChildViewById(rootView, R.id.title_bar);
        if (titleBarView == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.title_bar));
        }
        ViewTitleBarBinding titleBar = ViewTitleBarBinding.bind(titleBarView);
        // Resolved after the title bar binding exists. If this ID is missing, that binding is
        // dropped along with the rest.
        View viewEmptyView = ViewBindings.findChildViewById(rootView, R.id.view_empty);
        if (viewEmptyView == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.view_empty));
        }
        ViewEmptyBinding viewEmpty = ViewEmptyBinding.bind(viewEmptyView);
        // The root is cast to LinearLayout only after every lookup has passed.
        return new ActivityPlayHistoryBinding((LinearLayout) rootView, editLayout, leftBtn,
                playHistoryRv, rightBtn, titleBar, viewEmpty);
    }
}
