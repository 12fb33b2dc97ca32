/*
 * Inflates or wraps the item_select_multiple layout, a ConstraintLayout root with one
 * OvalImageView and three MyTextView children, and keeps them as typed public fields. inflate
 * builds the tree and hands it to bind. bind resolves the four children in a fixed order and
 * creates the binding through the private constructor only when none is missing.
 */
package com.weltatra.xplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltatra.xplayer.R;
import com.weltatra.xplayer.widget.MyTextView;
import com.weltatra.xplayer.widget.OvalImageView;

public final class ItemSelectMultipleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final OvalImageView ivCover;

  @NonNull
  public final MyTextView tvInfo;

  @NonNull
  public final MyTextView tvName;

  @NonNull
  public final MyTextView tvVideoDuration;

  private ItemSelectMultipleBinding(@NonNull ConstraintLayout rootView,
      @NonNull OvalImageView ivCover, @NonNull MyTextView tvInfo, @NonNull MyTextView tvName,
      @NonNull MyTextView tvVideoDuration) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.tvInfo = tvInfo;
    this.tvName = tvName;
    this.tvVideoDuration = tvVideoDuration;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectMultipleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_select_multiple, parent, false);
    // The root was inflated against the parent but not added, so this is the only place it joins
    // the parent; with attachToParent false the caller must add it later.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectMultipleBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      // Results are cast to the declared type on assignment, so an iv_cover that is not an
      // OvalImageView throws ClassCastException instead of the missing-view error.
      id = R.id.iv_cover;
      OvalImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.tv_info;
      MyTextView tvInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      id = R.id.tv_name;
      MyTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_video_duration;
      MyTextView tvVideoDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoDuration == null) {
        break missingId;
      }

      return new ItemSelectMultipleBinding((ConstraintLayout) rootView, ivCover, tvInfo, tvName,
          tvVideoDuration);
    }
    // Example: a layout without tv_video_duration passes the first three lookups, leaves id as
    // R.id.tv_video_duration, and ends here with that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
