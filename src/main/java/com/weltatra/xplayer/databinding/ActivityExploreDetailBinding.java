/*
 * Connects the explore detail screen's layout to a title bar binding, a RecyclerView and the root
 * container. The inflate methods create the tree from the layout resource and pass it to bind.
 * bind finds the two required children and reuses the root as rootContainer, so a missing view or
 * a root that is not a LinearLayout makes bind throw.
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

public final class ActivityExploreDetailBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ViewTitleBarBinding includeTitle;

    @NonNull
    public final RecyclerView layoutMain;

    /**
     * The same view as rootView; bind assigns the cast root to both.
     */
    @NonNull
    public final LinearLayout rootContainer;

    private ActivityExploreDetailBinding(@NonNull LinearLayout rootView,
            @NonNull ViewTitleBarBinding includeTitle, @NonNull RecyclerView layoutMain,
            @NonNull LinearLayout rootContainer) {
        this.rootView = rootView;
        this.includeTitle = includeTitle;
        this.layoutMain = layoutMain;
        this.rootContainer = rootContainer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityExploreDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Always inflates with attachToRoot false, and attaches by hand when asked. A given parent
     * thus only supplies layout parameters, and bind receives the inflated root.
     */
    @NonNull
    public static ActivityExploreDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_explore_detail, parent, false);
        // With attachToParent true, parent must not be null, or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityExploreDetailBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            // The title bar is checked first, so if both it and layout_main are missing, the
            // message names include_title.
            id = R.id.include_title;
            View includeTitle = ViewBindings.findChildViewById(rootView, id);
            if (includeTitle == null) {
                break missingId;
            }
            // Binding the included layout can throw for a view missing inside it before
            // layout_main is checked.
            ViewTitleBarBinding binding_includeTitle = ViewTitleBarBinding.bind(includeTitle);

            id = R.id.layout_main;
            RecyclerView layoutMain = ViewBindings.findChildViewById(rootView, id);
            if (layoutMain == null) {
                break missingId;
            }

            // No lookup happens here, so this step cannot leave the block. The cast throws
            // ClassCastException if the root is not a LinearLayout.
            LinearLayout rootContainer = (LinearLayout) rootView;

            return new ActivityExploreDetailBinding((LinearLayout) rootView, binding_includeTitle,
                    layoutMain, rootContainer);
        }
        // Turns the id left by the break into its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
