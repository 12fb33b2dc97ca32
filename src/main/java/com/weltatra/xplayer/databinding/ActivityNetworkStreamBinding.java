/*
 * Binds the views of the activity_network_stream layout into a holder of final fields: a text
 * field, an open button, a delete icon, a RecyclerView, a LinearLayout under view_history, and the
 * nested binding for the view under include_title. The inflate overloads inflate the layout and
 * hand its root to bind. bind resolves each child by ID in order, throws a NullPointerException
 * naming the first missing ID, and then builds the holder through the private constructor.
 */
package com.weltatra.xplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltatra.xplayer.R;
import com.weltatra.xplayer.widget.MyTextView;

/**
 * The constructor is private, so bind is the only way to build an instance.
 */
public final class ActivityNetworkStreamBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final MyTextView btnOpen;
    @NonNull
    public final EditText etUrl;
    /**
     * Nested binding for the view found under R.id.include_title. The activity_my_collection
     * binding looks its title bar up under R.id.title_bar instead.
     */
    @NonNull
    public final ViewTitleBarBinding includeTitle;
    @NonNull
    public final ImageView ivDelete;
    @NonNull
    public final RecyclerView rvList;
    @NonNull
    public final LinearLayout viewHistory;

    /**
     * Receives views already checked by bind and adds no checks of its own.
     */
    private ActivityNetworkStreamBinding(@NonNull LinearLayout rootView,
                                         @NonNull MyTextView btnOpen,
                                         @NonNull EditText etUrl,
                                         @NonNull ViewTitleBarBinding includeTitle,
                                         @NonNull ImageView ivDelete,
                                         @NonNull RecyclerView rvList,
                                         @NonNull LinearLayout viewHistory) {
        this.rootView = rootView;
        this.btnOpen = btnOpen;
        this.etUrl = etUrl;
        this.includeTitle = includeTitle;
        this.ivDelete = ivDelete;
        this.rvList = rvList;
        this.viewHistory = viewHistory;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityNetworkStreamBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so no layout params come from a container and nothing is
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityNetworkStreamBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent,
                                                       boolean attachToParent) {
        // Attach stays false so that bind gets the inflated root and not the parent. Attaching is
        // done by hand just below.
        View root = inflater.inflate(R.layout.activity_network_stream, parent, false);
        // parent must be non-null whenever attachToParent is true, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityNetworkStreamBinding bind(@NonNull View rootView) {
        // Each cast assumes the layout declares the view with that class. A mismatch throws a
        // ClassCastException rather than the NullPointerException used for absent IDs.
        MyTextView btnOpen = (MyTextView) ViewBindings.findChildViewById(rootView, R.id.btn_open);
        if (btnOpen == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.btn_open));
        }
        EditText etUrl = (EditText) ViewBindings.findChildViewById(rootView, R.id.et_url);
        if (etUrl == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.et_url));
        }
        // Looked up as a plain View and only then passed to ViewTitleBarBinding.bind. A missing
        // include_title throws before that nested bind runs.
        View titleView = ViewBindings.findChildViewById(rootView, R.id.include_title);
        if (titleView == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.include_title));
        }
        ViewTitleBarBinding includeTitle = ViewTitleBarBinding.bind(titleView);
        ImageView ivDelete = (ImageView) ViewBindings.findChildViewById(rootView, R.id.iv_delete);
        if (ivDelete == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.iv_delete));
        }
        RecyclerView rvList = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.rv_list);
        if (rvList == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.rv_list));
        }
        LinearLayout viewHistory = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.view_history);
        if (viewHistory == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.view_history));
        }
        // The root must be a LinearLayout; the cast happens only after every lookup has succeeded.
        return new ActivityNetworkStreamBinding((LinearLayout) rootView, btnOpen, etUrl, includeTitle,
                ivDelete, rvList, viewHistory);
    }
}
