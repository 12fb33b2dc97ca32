/*
 * Binds the views of the activity_playlist_or_folder layout, whose root is a RelativeLayout, into
 * a holder of final fields. The holder covers a RecyclerView, a play-all LinearLayout with its
 * text, and nested bindings for the views under include_title and view_empty. The inflate
 * overloads inflate the layout and pass its root to bind. bind checks each ID in order and throws
 * a NullPointerException on the first missing one. It exposes the root a second time as mainLayout
 * instead of looking that field up by ID.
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
 * Only bind creates instances, since the constructor is private.
 */
public final class ActivityPlaylistOrFolderBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ViewTitleBarBinding includeTitle;
    @NonNull
    public final LinearLayout layoutPlayAll;
    /**
     * Not a separate child: it is the root itself, so mainLayout and getRoot() return the same
     * RelativeLayout.
     */
    @NonNull
    public final RelativeLayout mainLayout;
    @NonNull
    public final RecyclerView rvMain;
    @NonNull
    public final MyTextView tvPlayAll;
    @NonNull
    public final ViewEmptyBinding viewEmpty;

    /**
     * rootView and mainLayout receive the same object from bind.
     */
    private ActivityPlaylistOrFolderBinding(@NonNull RelativeLayout rootView,
                                            @NonNull ViewTitleBarBinding includeTitle,
                                            @NonNull LinearLayout layoutPlayAll,
                                            @NonNull RelativeLayout mainLayout,
                                            @NonNull RecyclerView rvMain,
                                            @NonNull MyTextView tvPlayAll,
                                            @NonNull ViewEmptyBinding viewEmpty) {
        this.rootView = rootView;
        this.includeTitle = includeTitle;
        this.layoutPlayAll = layoutPlayAll;
        this.mainLayout = mainLayout;
        this.rvMain = rvMain;
        this.tvPlayAll = tvPlayAll;
        this.viewEmpty = viewEmpty;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPlaylistOrFolderBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut for a null parent with attachToParent false.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPlaylistOrFolderBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup parent,
                                                          boolean attachToParent) {
        // Attach stays false so that the RelativeLayout root, not the parent, reaches bind.
        // Attaching happens below.
        View root = inflater.inflate(R.layout.activity_playlist_or_folder, parent, false);
        // A true attachToParent with a null parent throws a NullPointerException from addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPlaylistOrFolderBinding bind(@NonNull View rootView) {
        // Lookups run in this order, and the first absent ID ends binding with a
        // NullPointerException naming it.
        View includeTitleView = ViewBindings.findChildViewById(rootView, R.id.include_title);
        if (includeTitleView == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.include_title));
        }
        ViewTitleBarBinding includeTitle = ViewTitleBarBinding.bind(includeTitleView);
        LinearLayout layoutPlayAll = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.layout_play_all);
        if (layoutPlayAll == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.layout_play_all));
        }
        // The root is cast here, after the include_title and layout_play_all checks. A root that
        // is not a RelativeLayout throws a ClassCastException before the remaining IDs are
        // checked.
        RelativeLayout mainLayout = (RelativeLayout) rootView;
        RecyclerView rvMain = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.rv_main);
        if (rvMain == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.rv_main));
        }
        MyTextView tvPlayAll = (MyTextView) ViewBindings.findChildViewById(rootView, R.id.tv_play_all);
        if (tvPlayAll == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.tv_play_all));
        }
        View viewEmptyView = ViewBindings.findChildViewById(rootView, R.id.view_empty);
        if (viewEmptyView == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.view_empty));
        }
        ViewEmptyBinding viewEmpty = ViewEmptyBinding.bind(viewEmptyView);
        // mainLayout is passed as both the root and the mainLayout field, so the two stay the same
        // view.
        return new ActivityPlaylistOrFolderBinding(mainLayout, includeTitle, layoutPlayAll,
                mainLayout, rvMain, tvPlayAll, viewEmpty);
    }
}
