/*
 * Connects the download list screen's layout to typed view references, so callers reach its views
 * without repeated lookups. Both inflate methods build the view tree from the layout resource and
 * pass it to bind. bind finds every required child by id, wraps the two included sub-layouts in
 * their own binding objects, and builds the immutable holder. Callers with an already inflated
 * tree can call bind directly. If any required view is absent, binding stops with a
 * NullPointerException naming that id, so a returned instance never carries a null field.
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

public final class ActivityDownloadListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView downloadListRv;

    @NonNull
    public final LinearLayout editLayout;

    @NonNull
    public final MyTextView goToDownloadTv;

    @NonNull
    public final MyTextView leftBtn;

    @NonNull
    public final MyTextView rightBtn;

    @NonNull
    public final RelativeLayout storeBg;

    /**
     * Holds a binding for the included title bar layout rather than a plain view, so the title
     * bar's children are reached through that object's own fields.
     */
    @NonNull
    public final ViewTitleBarBinding titleBar;

    @NonNull
    public final MyTextView tvStorage;

    /**
     * Also a nested binding, for the included empty-state layout; it is built by
     * ViewEmptyBinding.bind inside this class's bind.
     */
    @NonNull
    public final ViewEmptyBinding viewEmpty;

    /**
     * Private, so instances come only from bind, which has already checked every argument for null
     * before calling it.
     */
    private ActivityDownloadListBinding(@NonNull LinearLayout rootView,
            @NonNull RecyclerView downloadListRv, @NonNull LinearLayout editLayout,
            @NonNull MyTextView goToDownloadTv, @NonNull MyTextView leftBtn,
            @NonNull MyTextView rightBtn, @NonNull RelativeLayout storeBg,
            @NonNull ViewTitleBarBinding titleBar, @NonNull MyTextView tvStorage,
            @NonNull ViewEmptyBinding viewEmpty) {
        this.rootView = rootView;
        this.downloadListRv = downloadListRv;
        this.editLayout = editLayout;
        this.goToDownloadTv = goToDownloadTv;
        this.leftBtn = leftBtn;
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
    public static ActivityDownloadListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The layout is inflated with attachToRoot false even when a parent is given. The parent then
     * only supplies layout parameters, and the view is added by hand below. This way bind receives
     * the inflated root itself, not the parent that LayoutInflater.inflate returns when it
     * attaches.
     */
    @NonNull
    public static ActivityDownloadListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_download_list, parent, false);
        // If attachToParent is true and parent is null, addView throws NullPointerException, so
        // callers passing true must supply a parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on a view that is already inflated. Its root must be a LinearLayout: the cast at
     * construction throws ClassCastException otherwise, and only after all nine lookups have
     * succeeded.
     */
    @NonNull
    public static ActivityDownloadListBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            // Each id is stored before its lookup, so that on a break, id names the view that was
            // not found. For example, if download_list_rv is found but edit_layout is not, the
            // block exits with id equal to R.id.edit_layout.
            id = R.id.download_list_rv;
            // findChildViewById is generic, so the assignment casts the found view to the declared
            // type. A view of another class under this id throws ClassCastException instead of
            // breaking out of the block.
            RecyclerView downloadListRv = ViewBindings.findChildViewById(rootView, id);
            if (downloadListRv == null) {
                break missingId;
            }

            id = R.id.edit_layout;
            LinearLayout editLayout = ViewBindings.findChildViewById(rootView, id);
            if (editLayout == null) {
                break missingId;
            }

            id = R.id.go_to_download_tv;
            MyTextView goToDownloadTv = ViewBindings.findChildViewById(rootView, id);
            if (goToDownloadTv == null) {
                break missingId;
            }

            id = R.id.left_btn;
            MyTextView leftBtn = ViewBindings.findChildViewById(rootView, id);
            if (leftBtn == null) {
                break missingId;
            }

            id = R.id.right_btn;
            MyTextView rightBtn = ViewBindings.findChildViewById(rootView, id);
            if (rightBtn == null) {
                break missingId;
            }

            id = R.id.store_bg;
            RelativeLayout storeBg = ViewBindings.findChildViewById(rootView, id);
            if (storeBg == null) {
                break missingId;
            }

            id = R.id.title_bar;
            View titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }
            // The included title bar is bound by its own bind, which can throw for views missing
            // inside it before the rest of this screen is checked.
            ViewTitleBarBinding binding_titleBar = ViewTitleBarBinding.bind(titleBar);

            id = R.id.tv_storage;
            MyTextView tvStorage = ViewBindings.findChildViewById(rootView, id);
            if (tvStorage == null) {
                break missingId;
            }

            id = R.id.view_empty;
            View viewEmpty = ViewBindings.findChildViewById(rootView, id);
            if (viewEmpty == null) {
                break missingId;
            }
            ViewEmptyBinding binding_viewEmpty = ViewEmptyBinding.bind(viewEmpty);

            // Reached only when every lookup above returned non-null.
            return new ActivityDownloadListBinding((LinearLayout) rootView, downloadListRv,
                    editLayout, goToDownloadTv, leftBtn, rightBtn, storeBg, binding_titleBar,
                    tvStorage, binding_viewEmpty);
        }
        // getResourceName turns the numeric id into its full package:type/entry name, for example
        // one ending in id/edit_layout, so the message names the absent view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
