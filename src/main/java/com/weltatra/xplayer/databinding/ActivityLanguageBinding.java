/*
 * Binds the views of the activity_language layout into one holder, so callers reach each view
 * through a typed field instead of repeated ID lookups. Both inflate overloads inflate the layout
 * and end in bind, and callers that already hold an inflated root can call bind directly. bind
 * finds every required child by ID and stops at the first one that is absent. Only after all
 * lookups succeed does it build the holder through the private constructor, so each looked-up view
 * field has passed a null check.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltatra.xplayer.R;
import com.weltatra.xplayer.widget.MyTextView;

/**
 * Instances come only from bind, because the constructor is private; every view field is final and
 * set once.
 */
public final class ActivityLanguageBinding implements ViewBinding {
    /**
     * Root of the layout, exposed through getRoot. bind casts it to LinearLayout, so a root of
     * another type fails with a ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RelativeLayout chineseItemRl;
    @NonNull
    public final RelativeLayout englishItemRl;
    @NonNull
    public final ImageView chineseSelectedIcon;
    @NonNull
    public final ImageView englishSelectedIcon;
    @NonNull
    public final MyTextView chineseTitle;
    @NonNull
    public final MyTextView englishTitle;
    /**
     * Holds the binding of the view found under R.id.title_bar rather than the raw view, so that
     * view's inner views are reached through this binding's own fields.
     */
    @NonNull
    public final ViewTitleBarBinding titleBar;

    /**
     * Stores views that bind has already checked and does no checks of its own, so it must only be
     * reached from bind.
     */
    private ActivityLanguageBinding(@NonNull LinearLayout rootView,
                                    @NonNull RelativeLayout chineseItemRl,
                                    @NonNull RelativeLayout englishItemRl,
                                    @NonNull ImageView chineseSelectedIcon,
                                    @NonNull ImageView englishSelectedIcon,
                                    @NonNull MyTextView chineseTitle,
                                    @NonNull MyTextView englishTitle,
                                    @NonNull ViewTitleBarBinding titleBar) {
        this.rootView = rootView;
        this.chineseItemRl = chineseItemRl;
        this.englishItemRl = englishItemRl;
        this.chineseSelectedIcon = chineseSelectedIcon;
        this.englishSelectedIcon = englishSelectedIcon;
        this.chineseTitle = chineseTitle;
        this.englishTitle = englishTitle;
        this.titleBar = titleBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attach, so the root's layout params are not derived from any
     * container.
     */
    @NonNull
    public static ActivityLanguageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLanguageBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent,
                                                  boolean attachToParent) {
        // The parent is passed so the root gets layout params that match it, but attach is forced
        // to false here. Attaching is done by hand below, because with attach set to true
        // LayoutInflater returns the parent, and bind would then search the wrong root.
        View root = inflater.inflate(R.layout.activity_language, parent, false);
        // When attachToParent is true, parent must be non-null, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLanguageBinding bind(@NonNull View rootView) {
        // Each lookup searches the root's children for one ID. The first ID not found aborts
        // binding with a NullPointerException naming its resource, and the IDs after it are never
        // checked.
        RelativeLayout chineseItemRl = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.chinese_item_rl);
        if (chineseItemRl == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.chinese_item_rl));
        }
        RelativeLayout englishItemRl = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.english_item_rl);
        if (englishItemRl == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.english_item_rl));
        }
        ImageView chineseSelectedIcon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.item_chinese_selected);
        if (chineseSelectedIcon == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.item_chinese_selected));
        }
        ImageView englishSelectedIcon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.item_english_selected);
        if (englishSelectedIcon == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.item_english_selected));
        }
        MyTextView chineseTitle = (MyTextView) ViewBindings.findChildViewById(rootView, R.id.language_chinese_title);
        if (chineseTitle == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.language_chinese_title));
        }
        MyTextView englishTitle = (MyTextView) ViewBindings.findChildViewById(rootView, R.id.language_english_title);
        if (englishTitle == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.language_english_title));
        }
        // Kept as a plain View, because only ViewTitleBarBinding.bind needs its concrete type.
        View titleBarView = ViewBindings.findChildViewById(rootView, R.id.title_bar);
        if (titleBarView == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.title_bar));
        }
        ViewTitleBarBinding titleBar = ViewTitleBarBinding.bind(titleBarView);
        // The cast to LinearLayout runs only after every child was found, so a wrong root type
        // surfaces here and not before.
        return new ActivityLanguageBinding((LinearLayout) rootView,
                chineseItemRl, englishItemRl,
                chineseSelectedIcon, englishSelectedIcon,
                chineseTitle, englishTitle, titleBar);
    }
}
