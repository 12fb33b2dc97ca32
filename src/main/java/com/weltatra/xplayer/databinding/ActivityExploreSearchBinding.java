/*
 * Connects the explore search screen's layout to typed fields for its input box, clear and parsing
 * icons, download and loading panels, two RecyclerViews, and close, download and visit-web
 * buttons. The inflate methods create the tree from the layout resource and delegate to bind. bind
 * looks up each required child under the root in a fixed order and reuses the root itself as
 * rootContainer. A missing view stops binding with a NullPointerException naming its id, so
 * returned instances hold no nulls. The root must be a ConstraintLayout.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltatra.xplayer.R;
import com.weltatra.xplayer.widget.MyTextView;
import com.flyco.roundview.RoundLinearLayout;
import com.flyco.roundview.RoundTextView;

public final class ActivityExploreSearchBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final EditText etInput;

    @NonNull
    public final ImageView ivClearInput;

    @NonNull
    public final ImageView ivParsing;

    @NonNull
    public final LinearLayout layoutDownload;

    @NonNull
    public final LinearLayout layoutLoading;

    /**
     * Refers to the same object as rootView; bind casts the root once and passes it for both.
     */
    @NonNull
    public final ConstraintLayout rootContainer;

    @NonNull
    public final RoundLinearLayout layoutSearch;

    /**
     * One of two RecyclerViews in this layout, found under R.id.rv_associational_word; rvMain
     * below is a separate list under R.id.rv_main.
     */
    @NonNull
    public final RecyclerView rvAssociationalWord;

    @NonNull
    public final RecyclerView rvMain;

    @NonNull
    public final MyTextView tvClose;

    /**
     * RoundTextView comes from the flyco roundview library; both this field and tvVisitWeb use
     * that type, not MyTextView.
     */
    @NonNull
    public final RoundTextView tvDownload;

    @NonNull
    public final RoundTextView tvVisitWeb;

    /**
     * Private, so instances come only from bind once all twelve lookups have succeeded.
     */
    private ActivityExploreSearchBinding(@NonNull ConstraintLayout rootView,
            @NonNull EditText etInput, @NonNull ImageView ivClearInput,
            @NonNull ImageView ivParsing, @NonNull LinearLayout layoutDownload,
            @NonNull LinearLayout layoutLoading, @NonNull ConstraintLayout rootContainer,
            @NonNull RoundLinearLayout layoutSearch, @NonNull RecyclerView rvAssociationalWord,
            @NonNull RecyclerView rvMain, @NonNull MyTextView tvClose,
            @NonNull RoundTextView tvDownload, @NonNull RoundTextView tvVisitWeb) {
        this.rootView = rootView;
        this.etInput = etInput;
        this.ivClearInput = ivClearInput;
        this.ivParsing = ivParsing;
        this.layoutDownload = layoutDownload;
        this.layoutLoading = layoutLoading;
        this.rootContainer = rootContainer;
        this.layoutSearch = layoutSearch;
        this.rvAssociationalWord = rvAssociationalWord;
        this.rvMain = rvMain;
        this.tvClose = tvClose;
        this.tvDownload = tvDownload;
        this.tvVisitWeb = tvVisitWeb;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityExploreSearchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * LayoutInflater is never asked to attach, because attachToRoot is false. A non-null parent
     * still supplies layout parameters, and the manual addView below keeps the inflated root, not
     * the parent, as the view passed to bind.
     */
    @NonNull
    public static ActivityExploreSearchBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_explore_search, parent, false);
        // If attachToParent is true and parent is null, addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Requires all twelve ids to exist under rootView. When several are absent, only the first in
     * the order below is reported.
     */
    @NonNull
    public static ActivityExploreSearchBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            // Each id is stored just before its lookup, so after a break it still holds the view
            // that failed.
            id = R.id.et_input;
            EditText etInput = ViewBindings.findChildViewById(rootView, id);
            if (etInput == null) {
                break missingId;
            }

            id = R.id.iv_clear_input;
            ImageView ivClearInput = ViewBindings.findChildViewById(rootView, id);
            if (ivClearInput == null) {
                break missingId;
            }

            id = R.id.iv_parsing;
            ImageView ivParsing = ViewBindings.findChildViewById(rootView, id);
            if (ivParsing == null) {
                break missingId;
            }

            id = R.id.layout_download;
            LinearLayout layoutDownload = ViewBindings.findChildViewById(rootView, id);
            if (layoutDownload == null) {
                break missingId;
            }

            // For example, if the first four views are found but layout_loading is not, the block
            // exits with id equal to R.id.layout_loading, and the later views are never looked up.
            id = R.id.layout_loading;
            LinearLayout layoutLoading = ViewBindings.findChildViewById(rootView, id);
            if (layoutLoading == null) {
                break missingId;
            }

            // The root is reused rather than looked up, so id keeps its previous value and this
            // step cannot break out. A root that is not a ConstraintLayout throws
            // ClassCastException here.
            ConstraintLayout rootContainer = (ConstraintLayout) rootView;

            id = R.id.layout_search;
            RoundLinearLayout layoutSearch = ViewBindings.findChildViewById(rootView, id);
            if (layoutSearch == null) {
                break missingId;
            }

            id = R.id.rv_associational_word;
            RecyclerView rvAssociationalWord = ViewBindings.findChildViewById(rootView, id);
            if (rvAssociationalWord == null) {
                break missingId;
            }

            id = R.id.rv_main;
            RecyclerView rvMain = ViewBindings.findChildViewById(rootView, id);
            if (rvMain == null) {
                break missingId;
            }

            id = R.id.tv_close;
            MyTextView tvClose = ViewBindings.findChildViewById(rootView, id);
            if (tvClose == null) {
                break missingId;
            }

            id = R.id.tv_download;
            // The generic lookup casts to RoundTextView on assignment, so a view of another class
            // under this id throws ClassCastException, not the missing-view error.
            RoundTextView tvDownload = ViewBindings.findChildViewById(rootView, id);
            if (tvDownload == null) {
                break missingId;
            }

            id = R.id.tv_visit_web;
            RoundTextView tvVisitWeb = ViewBindings.findChildViewById(rootView, id);
            if (tvVisitWeb == null) {
                break missingId;
            }

            // Reached only if every lookup returned non-null; the root is passed twice, as
            // rootView and as rootContainer.
            return new ActivityExploreSearchBinding((ConstraintLayout) rootView, etInput,
                    ivClearInput, ivParsing, layoutDownload, layoutLoading, rootContainer,
                    layoutSearch, rvAssociationalWord, rvMain, tvClose, tvDownload, tvVisitWeb);
        }
        // Resolves the failing numeric id to its full package:type/entry name, so the message
        // identifies the absent view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
