/*
 * Connects the downloading screen's layout to typed references for its list, a state row, a
 * storage area, a parse control and two included sub-layouts. The inflate methods build the tree
 * from the layout resource and always finish in bind. bind locates every required child beneath
 * the root, binding the included title bar and empty-state layouts through their own classes, and
 * only then constructs the holder. The first missing view ends the process with a
 * NullPointerException naming its id. The root must be a LinearLayoutCompat.
 */
package com.weltatra.xplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltatra.xplayer.R;
import com.weltatra.xplayer.widget.MyTextView;
import com.flyco.roundview.RoundLinearLayout;

public final class ActivityDownloadingBinding implements ViewBinding {
    @NonNull
    private final LinearLayoutCompat rootView;

    @NonNull
    public final RecyclerView downloadingListRv;

    @NonNull
    public final ImageView stateIv;

    @NonNull
    public final LinearLayout stateLl;

    @NonNull
    public final MyTextView stateText;

    @NonNull
    public final RelativeLayout storeBg;

    /**
     * A nested binding for the included title bar, created inside bind from the view found under
     * R.id.title_bar.
     */
    @NonNull
    public final ViewTitleBarBinding titleBar;

    @NonNull
    public final MyTextView tvStorage;

    /**
     * A nested binding for the included empty-state layout, built the same way from
     * R.id.view_empty.
     */
    @NonNull
    public final ViewEmptyBinding viewEmpty;

    /**
     * A RoundLinearLayout from the flyco roundview library, found under R.id.view_pars; its icon
     * and text children are held in the two fields below.
     */
    @NonNull
    public final RoundLinearLayout viewPars;

    @NonNull
    public final ImageView viewParsIco;

    @NonNull
    public final MyTextView viewParsTv;

    /**
     * Private, so instances exist only after bind has found every view; no field is ever null.
     */
    private ActivityDownloadingBinding(@NonNull LinearLayoutCompat rootView,
            @NonNull RecyclerView downloadingListRv, @NonNull ImageView stateIv,
            @NonNull LinearLayout stateLl, @NonNull MyTextView stateText,
            @NonNull RelativeLayout storeBg, @NonNull ViewTitleBarBinding titleBar,
            @NonNull MyTextView tvStorage, @NonNull ViewEmptyBinding viewEmpty,
            @NonNull RoundLinearLayout viewPars, @NonNull ImageView viewParsIco,
            @NonNull MyTextView viewParsTv) {
        this.rootView = rootView;
        this.downloadingListRv = downloadingListRv;
        this.stateIv = stateIv;
        this.stateLl = stateLl;
        this.stateText = stateText;
        this.storeBg = storeBg;
        this.titleBar = titleBar;
        this.tvStorage = tvStorage;
        this.viewEmpty = viewEmpty;
        this.viewPars = viewPars;
        this.viewParsIco = viewParsIco;
        this.viewParsTv = viewParsTv;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDownloadingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates without letting LayoutInflater attach, then attaches manually. The result passed to
     * bind is therefore the inflated root, while a given parent still contributes layout
     * parameters.
     */
    @NonNull
    public static ActivityDownloadingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_downloading, parent, false);
        // A null parent with attachToParent true makes addView throw NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The lookups run in a fixed order and stop at the first failure. For example, if both
     * state_iv and view_pars are missing, the message names state_iv, because it is checked first.
     */
    @NonNull
    public static ActivityDownloadingBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            // Setting id before each lookup is what lets the exception after the block report the
            // view that failed.
            id = R.id.downloading_list_rv;
            // The generic lookup casts on assignment, so a view of an unexpected class under this
            // id throws ClassCastException rather than the missing-view error.
            RecyclerView downloadingListRv = ViewBindings.findChildViewById(rootView, id);
            if (downloadingListRv == null) {
                break missingId;
            }

            id = R.id.state_iv;
            ImageView stateIv = ViewBindings.findChildViewById(rootView, id);
            if (stateIv == null) {
                break missingId;
            }

            id = R.id.state_ll;
            LinearLayout stateLl = ViewBindings.findChildViewById(rootView, id);
            if (stateLl == null) {
                break missingId;
            }

            id = R.id.state_text;
            MyTextView stateText = ViewBindings.findChildViewById(rootView, id);
            if (stateText == null) {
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
            // Binding the included title bar here can itself throw if a view inside that layout is
            // missing, before any later ids are checked.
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
            // The included empty-state layout is bound the same way, so its internal views are
            // checked at this point.
            ViewEmptyBinding binding_viewEmpty = ViewEmptyBinding.bind(viewEmpty);

            id = R.id.view_pars;
            RoundLinearLayout viewPars = ViewBindings.findChildViewById(rootView, id);
            if (viewPars == null) {
                break missingId;
            }

            id = R.id.view_pars_ico;
            ImageView viewParsIco = ViewBindings.findChildViewById(rootView, id);
            if (viewParsIco == null) {
                break missingId;
            }

            id = R.id.view_pars_tv;
            MyTextView viewParsTv = ViewBindings.findChildViewById(rootView, id);
            if (viewParsTv == null) {
                break missingId;
            }

            // Reached only after all twelve lookups succeed. The cast to LinearLayoutCompat throws
            // ClassCastException if the root is another type.
            return new ActivityDownloadingBinding((LinearLayoutCompat) rootView, downloadingListRv,
                    stateIv, stateLl, stateText, storeBg, binding_titleBar, tvStorage,
                    binding_viewEmpty, viewPars, viewParsIco, viewParsTv);
        }
        // Converts the numeric id left by the break into its full package:type/entry resource name
        // for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
