/*
 * Inflates or wraps the item_recent_viewing layout, whose root is a RoundRelativeLayout, and
 * exposes its cover and image views, a HalfProgressBar and a duration text as typed fields.
 * inflate builds the view tree and passes it to bind. bind checks four children by id and then
 * builds the binding through the private constructor.
 */
package com.weltatra.xplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltatra.xplayer.R;
import com.weltatra.xplayer.widget.HalfProgressBar;
import com.weltatra.xplayer.widget.MyTextView;
import com.weltatra.xplayer.widget.OvalImageView;
import com.flyco.roundview.RoundRelativeLayout;

/**
 * 最近查看item
 */
public final class ItemRecentViewingBinding implements ViewBinding {
  @NonNull
  private final RoundRelativeLayout rootView;

  @NonNull
  public final OvalImageView ivCover;

  @NonNull
  public final OvalImageView ivImage;

  /**
   * Holds the same object as rootView, so getRoot and this field return the same view.
   */
  @NonNull
  public final RoundRelativeLayout rlMain;

  @NonNull
  public final HalfProgressBar pbHistory;

  @NonNull
  public final MyTextView tvDuration;

  private ItemRecentViewingBinding(@NonNull RoundRelativeLayout rootView,
      @NonNull OvalImageView ivCover, @NonNull OvalImageView ivImage,
      @NonNull RoundRelativeLayout rlMain, @NonNull HalfProgressBar pbHistory,
      @NonNull MyTextView tvDuration) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.ivImage = ivImage;
    this.rlMain = rlMain;
    this.pbHistory = pbHistory;
    this.tvDuration = tvDuration;
  }

  @Override
  @NonNull
  public RoundRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecentViewingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_recent_viewing, parent, false);
    // When attachToParent is true the parent must be non-null; otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecentViewingBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.iv_cover;
      OvalImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.iv_image;
      OvalImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      // This field is taken from the root by cast with no lookup, so it cannot be missing. A root
      // of another type throws ClassCastException here, before pb_history and tv_duration are
      // checked.
      RoundRelativeLayout rlMain = (RoundRelativeLayout) rootView;

      id = R.id.pb_history;
      HalfProgressBar pbHistory = ViewBindings.findChildViewById(rootView, id);
      if (pbHistory == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      MyTextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      return new ItemRecentViewingBinding((RoundRelativeLayout) rootView, ivCover, ivImage, rlMain,
          pbHistory, tvDuration);
    }
    // Example: if pb_history is absent, id was last set to R.id.pb_history, so that name appears
    // in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
