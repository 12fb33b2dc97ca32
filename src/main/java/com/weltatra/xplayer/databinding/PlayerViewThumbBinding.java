/*
 * Wraps a layout with a ConstraintLayout root and exposes ivThumb, the labels tvDuration and
 * tvPosition, and the LinearLayout viewThumb. inflate builds the tree from
 * R.layout.player_view_thumb and passes it to bind. bind resolves the four ids in order and
 * constructs the binding only when all are present. Otherwise it throws with the name of the first
 * one missing.
 */
package com.weltatra.xplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltatra.xplayer.R;
import com.weltatra.xplayer.widget.MyTextView;

public final class PlayerViewThumbBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivThumb;

  @NonNull
  public final MyTextView tvDuration;

  @NonNull
  public final MyTextView tvPosition;

  @NonNull
  public final LinearLayout viewThumb;

  private PlayerViewThumbBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivThumb,
      @NonNull MyTextView tvDuration, @NonNull MyTextView tvPosition,
      @NonNull LinearLayout viewThumb) {
    this.rootView = rootView;
    this.ivThumb = ivThumb;
    this.tvDuration = tvDuration;
    this.tvPosition = tvPosition;
    this.viewThumb = viewThumb;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * parent must be non-null when attachToParent is true, since addView is called on it. Inflating
   * with attach false and adding afterwards means the returned root is the inflated view, not
   * parent.
   */
  @NonNull
  public static PlayerViewThumbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.player_view_thumb, parent, false);
    if (attachToParent) {
      // Runs before bind, so a tree that fails validation is still left attached to parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The ConstraintLayout cast comes after all four lookups. Example: if iv_thumb and tv_duration
   * exist but tv_position does not, two lookups pass, id becomes R.id.tv_position, the third
   * returns null, and the exception names tv_position.
   */
  @NonNull
  public static PlayerViewThumbBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.iv_thumb;
      ImageView ivThumb = ViewBindings.findChildViewById(rootView, id);
      if (ivThumb == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      MyTextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_position;
      MyTextView tvPosition = ViewBindings.findChildViewById(rootView, id);
      if (tvPosition == null) {
        break missingId;
      }

      id = R.id.view_thumb;
      LinearLayout viewThumb = ViewBindings.findChildViewById(rootView, id);
      if (viewThumb == null) {
        break missingId;
      }

      return new PlayerViewThumbBinding((ConstraintLayout) rootView, ivThumb, tvDuration, tvPosition,
          viewThumb);
    }
    // Resolves the failing numeric id to its resource name so the message identifies which view is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
