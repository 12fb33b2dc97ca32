/*
 * Connects the download search screen's layout to typed fields for its input box, clear buttons,
 * history area, result list and the included empty-state view. The inflate methods create the view
 * tree from the layout resource and delegate to bind. bind looks up each required child under the
 * root in a fixed order, binds the included empty layout through its own binding class, and reuses
 * the root itself as rootContainer. A missing view ends binding with a NullPointerException
 * carrying that view's resource name. The root must be a ConstraintLayout, or the casts in bind
 * fail.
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
import com.weltatra.xplayer.widget.SearchTagFlowLayout;
import com.flyco.roundview.RoundLinearLayout;

public final class ActivityDownloadSearchBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final EditText etInput;

    @NonNull
    public final ImageView historyClearIv;

    @NonNull
    public final ImageView ivClearInput;

    /**
     * The same object as rootView: bind assigns the cast root to both, so changes through either
     * field affect one view.
     */
    @NonNull
    public final ConstraintLayout rootContainer;

    @NonNull
    public final RoundLinearLayout layoutSearch;

    /**
     * Despite its name, this field is looked up under R.id.pb and held as an ImageView, so only
     * ImageView methods are available on it.
     */
    @NonNull
    public final ImageView progressBar;

    @NonNull
    public final RecyclerView rvMain;

    @NonNull
    public final LinearLayout searchHistoryLayout;

    @NonNull
    public final SearchTagFlowLayout searchHistoryTf;

    @NonNull
    public final MyTextView tvClose;

    /**
     * A nested binding for the included empty-state layout, not the included view itself; the view
     * is reached through its getRoot.
     */
    @NonNull
    public final ViewEmptyBinding viewEmpty;

    /**
     * Private, so the only way to get an instance is through bind, after every view has been
     * found.
     */
    private ActivityDownloadSearchBinding(@NonNull ConstraintLayout rootView,
            @NonNull EditText etInput, @NonNull ImageView historyClearIv,
            @NonNull ImageView ivClearInput, @NonNull ConstraintLayout rootContainer,
            @NonNull RoundLinearLayout layoutSearch, @NonNull ImageView progressBar,
            @NonNull RecyclerView rvMain, @NonNull LinearLayout searchHistoryLayout,
            @NonNull SearchTagFlowLayout searchHistoryTf, @NonNull MyTextView tvClose,
            @NonNull ViewEmptyBinding viewEmpty) {
        this.rootView = rootView;
        this.etInput = etInput;
        this.historyClearIv = historyClearIv;
        this.ivClearInput = ivClearInput;
        this.rootContainer = rootContainer;
        this.layoutSearch = layoutSearch;
        this.progressBar = progressBar;
        this.rvMain = rvMain;
        this.searchHistoryLayout = searchHistoryLayout;
        this.searchHistoryTf = searchHistoryTf;
        this.tvClose = tvClose;
        this.viewEmpty = viewEmpty;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDownloadSearchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflation never attaches through LayoutInflater itself, because attachToRoot is always
     * false. A non-null parent still lends its layout parameters, and attaching is done below so
     * that bind gets the inflated root rather than the parent.
     */
    @NonNull
    public static ActivityDownloadSearchBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_download_search, parent, false);
        // Passing attachToParent true with a null parent throws NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks the required views in the order written here, so when several are missing, only the
     * first in this order is reported.
     */
    @NonNull
    public static ActivityDownloadSearchBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            // id is updated before every lookup so that the code after the block knows which one
            // failed.
            id = R.id.et_input;
            EditText etInput = ViewBindings.findChildViewById(rootView, id);
            if (etInput == null) {
                break missingId;
            }

            id = R.id.history_clear_iv;
            ImageView historyClearIv = ViewBindings.findChildViewById(rootView, id);
            if (historyClearIv == null) {
                break missingId;
            }

            id = R.id.iv_clear_input;
            ImageView ivClearInput = ViewBindings.findChildViewById(rootView, id);
            if (ivClearInput == null) {
                break missingId;
            }

            // The root view is reused here instead of looked up, so id is not changed and this
            // step cannot break out. The cast throws ClassCastException if the root is not a
            // ConstraintLayout.
            ConstraintLayout rootContainer = (ConstraintLayout) rootView;

            id = R.id.layout_search;
            RoundLinearLayout layoutSearch = ViewBindings.findChildViewById(rootView, id);
            if (layoutSearch == null) {
                break missingId;
            }

            // For example, if et_input through layout_search are found but pb is absent, the block
            // exits with id equal to R.id.pb, and the message names pb.
            id = R.id.pb;
            ImageView progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.rv_main;
            RecyclerView rvMain = ViewBindings.findChildViewById(rootView, id);
            if (rvMain == null) {
                break missingId;
            }

            id = R.id.search_history_layout;
            LinearLayout searchHistoryLayout = ViewBindings.findChildViewById(rootView, id);
            if (searchHistoryLayout == null) {
                break missingId;
            }

            id = R.id.search_history_tf;
            SearchTagFlowLayout searchHistoryTf = ViewBindings.findChildViewById(rootView, id);
            if (searchHistoryTf == null) {
                break missingId;
            }

            id = R.id.tv_close;
            MyTextView tvClose = ViewBindings.findChildViewById(rootView, id);
            if (tvClose == null) {
                break missingId;
            }

            id = R.id.view_empty;
            View viewEmpty = ViewBindings.findChildViewById(rootView, id);
            if (viewEmpty == null) {
                break missingId;
            }
            // The included empty view is handed to its own bind, which throws for any view missing
            // inside it before the remaining checks here run.
            ViewEmptyBinding binding_viewEmpty = ViewEmptyBinding.bind(viewEmpty);

            // Reached only if every lookup above succeeded; rootContainer and the first argument
            // are the same object.
            return new ActivityDownloadSearchBinding((ConstraintLayout) rootView, etInput,
                    historyClearIv, ivClearInput, rootContainer, layoutSearch, progressBar, rvMain,
                    searchHistoryLayout, searchHistoryTf, tvClose, binding_viewEmpty);
        }
        // The failing id is turned into its full resource name, so the exception says which layout
        // id is absent rather than a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
