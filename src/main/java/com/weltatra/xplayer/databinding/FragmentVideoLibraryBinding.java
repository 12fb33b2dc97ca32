/*
 * Binds a RelativeLayout-rooted view tree to 15 typed references, three of which are nested
 * bindings built from included sub-layouts rather than single views. inflate builds the tree from
 * fragment_video_library and passes its root to bind. bind looks up each id in a fixed order,
 * hands each included root to the nested binding's bind, and throws a NullPointerException naming
 * the first absent id, so an instance exists only once every lookup has succeeded.
 */
package com.weltatra.xplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltatra.xplayer.R;
import com.weltatra.xplayer.widget.MyTextView;
import com.weltatra.xplayer.widget.ScrollRecyclerView;
import com.flyco.roundview.RoundLinearLayout;
import com.flyco.roundview.RoundTextView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class FragmentVideoLibraryBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;
    @NonNull
    public final AppBarLayout appBar;
    /**
     * A nested binding rather than a View: callers reach the included layout's children through
     * it, and it was built from the view found under include_all_videos.
     */
    @NonNull
    public final ViewVideoLibraryVideosBinding includeAllVideos;
    @NonNull
    public final ViewVideoLibraryFolderBinding includeFolder;
    @NonNull
    public final ViewVideoLibraryPlaylistBinding includePlaylist;
    @NonNull
    public final RelativeLayout layoutEmpty;
    @NonNull
    public final LinearLayout layoutRecentViewingTitle;
    @NonNull
    public final RoundLinearLayout layoutSearch1;
    @NonNull
    public final RoundLinearLayout layoutSearch2;
    @NonNull
    public final RoundTextView rtvToScan;
    @NonNull
    public final ScrollRecyclerView rvRecentViewing;
    @NonNull
    public final CoordinatorLayout svMain;
    @NonNull
    public final CollapsingToolbarLayout toolbarLayout;
    @NonNull
    public final MyTextView tvAllVideos;
    @NonNull
    public final MyTextView tvFolder;
    @NonNull
    public final MyTextView tvPlaylist;

    /**
     * Private, so bind is the only caller. The three nested bindings have distinct types and
     * cannot be swapped without a compile error, whereas layoutSearch1 and layoutSearch2 share
     * RoundLinearLayout and could be swapped without one.
     */
    private FragmentVideoLibraryBinding(@NonNull RelativeLayout rootView, @NonNull AppBarLayout appBar,
            @NonNull ViewVideoLibraryVideosBinding includeAllVideos,
            @NonNull ViewVideoLibraryFolderBinding includeFolder,
            @NonNull ViewVideoLibraryPlaylistBinding includePlaylist, @NonNull RelativeLayout layoutEmpty,
            @NonNull LinearLayout layoutRecentViewingTitle, @NonNull RoundLinearLayout layoutSearch1,
            @NonNull RoundLinearLayout layoutSearch2, @NonNull RoundTextView rtvToScan,
            @NonNull ScrollRecyclerView rvRecentViewing, @NonNull CoordinatorLayout svMain,
            @NonNull CollapsingToolbarLayout toolbarLayout, @NonNull MyTextView tvAllVideos,
            @NonNull MyTextView tvFolder, @NonNull MyTextView tvPlaylist) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.includeAllVideos = includeAllVideos;
        this.includeFolder = includeFolder;
        this.includePlaylist = includePlaylist;
        this.layoutEmpty = layoutEmpty;
        this.layoutRecentViewingTitle = layoutRecentViewingTitle;
        this.layoutSearch1 = layoutSearch1;
        this.layoutSearch2 = layoutSearch2;
        this.rtvToScan = rtvToScan;
        this.rvRecentViewing = rvRecentViewing;
        this.svMain = svMain;
        this.toolbarLayout = toolbarLayout;
        this.tvAllVideos = tvAllVideos;
        this.tvFolder = tvFolder;
        this.tvPlaylist = tvPlaylist;
    }

    /**
     * Returns the root narrowed to RelativeLayout; it is the same object that was given to bind.
     */
    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentVideoLibraryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attachToRoot set to false so the returned view is the layout root. When
     * attachToParent is true, the root is then added to parent by hand, and any missing id
     * surfaces afterwards from bind.
     */
    @NonNull
    public static FragmentVideoLibraryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_video_library, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
public static FragmentVideoLibraryBinding bind(@NonNull View rootView) {
        // One holder is reused for all three included roots, so each is passed to its nested bind
        // before the next lookup overwrites it.
        View include;
        AppBarLayout appBar;
        ViewVideoLibraryVideosBinding includeAllVideos;
        ViewVideoLibraryFolderBinding includeFolder;
        ViewVideoLibraryPlaylistBinding includePlaylist;
        RelativeLayout layoutEmpty;
        LinearLayout layoutRecentViewingTitle;
        RoundLinearLayout layoutSearch1;
        RoundLinearLayout layoutSearch2;
        RoundTextView rtvToScan;
        ScrollRecyclerView rvRecentViewing;
        CoordinatorLayout svMain;
        CollapsingToolbarLayout toolbarLayout;
        MyTextView tvAllVideos;
        MyTextView tvFolder;
        MyTextView tvPlaylist;
        // id tracks the id being searched so the error path can name whichever lookup failed
        // first. app_bar is searched first, so an absent app bar is reported before anything else.
        int id = R.id.app_bar;
        appBar = ViewBindings.findChildViewById(rootView, id);
        if (appBar != null) {
            id = R.id.include_all_videos;
            include = ViewBindings.findChildViewById(rootView, id);
            if (include != null) {
                // The found view goes to the nested binding's bind, which resolves the included
                // layout's own children from it; only the returned binding is kept.
                includeAllVideos = ViewVideoLibraryVideosBinding.bind(include);
                id = R.id.include_folder;
                include = ViewBindings.findChildViewById(rootView, id);
                if (include != null) {
                    includeFolder = ViewVideoLibraryFolderBinding.bind(include);
                    id = R.id.include_playlist;
                    include = ViewBindings.findChildViewById(rootView, id);
                    if (include != null) {
                        // Same pattern for the playlist include. If include_playlist is absent,
                        // the two nested bindings already built are dropped along with the
                        // exception.
                        includePlaylist = ViewVideoLibraryPlaylistBinding.bind(include);
                        // layout_empty is cast to RelativeLayout here, so the layout must declare
                        // that class or a subclass under this id.
                        id = R.id.layout_empty;
                        layoutEmpty = ViewBindings.findChildViewById(rootView, id);
                        if (layoutEmpty != null) {
                            id = R.id.layout_recent_viewing_title;
                            layoutRecentViewingTitle = ViewBindings.findChildViewById(rootView, id);
                            if (layoutRecentViewingTitle != null) {
                                // layout_search_1 and layout_search_2 are searched in that order
                                // and both typed RoundLinearLayout, so the cast cannot tell them
                                // apart; only the ids keep them straight.
                                id = R.id.layout_search_1;
                                layoutSearch1 = ViewBindings.findChildViewById(rootView, id);
                                if (layoutSearch1 != null) {
                                    id = R.id.layout_search_2;
                                    layoutSearch2 = ViewBindings.findChildViewById(rootView, id);
                                    if (layoutSearch2 != null) {
                                        id = R.id.rtv_to_scan;
                                        rtvToScan = ViewBindings.findChildViewById(rootView, id);
                                        if (rtvToScan != null) {
                                            // rv_recent_viewing must be a ScrollRecyclerView or a
                                            // subclass for the assignment's cast to succeed.
                                            id = R.id.rv_recent_viewing;
                                            rvRecentViewing = ViewBindings.findChildViewById(
                                                    rootView, id);
                                            if (rvRecentViewing != null) {
                                                // sv_main is bound as a CoordinatorLayout; the field
                                                // type, not the name, decides which class the layout
                                                // must declare.
                                                id = R.id.sv_main;
                                                svMain = ViewBindings.findChildViewById(rootView, id);
                                                if (svMain != null) {
                                                    id = R.id.toolbar_layout;
                                                    toolbarLayout = ViewBindings.findChildViewById(
                                                            rootView, id);
                                                    if (toolbarLayout != null) {
                                                        id = R.id.tv_all_videos;
                                                        tvAllVideos = ViewBindings.findChildViewById(
                                                                rootView, id);
                                                        if (tvAllVideos != null) {
                                                            id = R.id.tv_folder;
                                                            tvFolder = ViewBindings.findChildViewById(rootView, id);
                                                            if (tvFolder != null) {
                                                                id = R.id.tv_playlist;
                                                                tvPlaylist = ViewBindings.findChildViewById(rootView, id);
                                                                if (tvPlaylist != null) {
                                                                    // Reached only with all 15 references non-null; the
                                                                    // RelativeLayout cast of rootView is the last step
                                                                    // that can fail.
                                                                    return new FragmentVideoLibraryBinding((RelativeLayout) rootView, appBar, includeAllVideos, includeFolder, includePlaylist, layoutEmpty, layoutRecentViewingTitle, layoutSearch1, layoutSearch2, rtvToScan, rvRecentViewing, svMain, toolbarLayout, tvAllVideos, tvFolder, tvPlaylist);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The failing id becomes a package:type/entry name, so a missing tv_playlist is named even
        // after every earlier lookup succeeded.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
