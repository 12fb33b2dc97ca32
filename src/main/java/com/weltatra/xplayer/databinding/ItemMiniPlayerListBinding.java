/*
 * Inflates or wraps the item_mini_player_list layout and keeps typed references to its root and
 * five children, among them a LottieAnimationView and a ConstraintLayout Barrier. inflate creates
 * the tree and passes it to bind. bind finds each child in a fixed order and calls the private
 * constructor only after all five are found. Callers reach the views through the public final
 * fields, which never change after construction.
 */
package com.weltatra.xplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.weltatra.xplayer.R;
import com.weltatra.xplayer.widget.MyTextView;

public final class ItemMiniPlayerListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView animalPlayIng;

  /**
   * The Barrier is looked up like any other child, so removing it from the layout makes bind fail.
   */
  @NonNull
  public final Barrier barrierStart;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final MyTextView tvIndex;

  @NonNull
  public final MyTextView tvName;

  private ItemMiniPlayerListBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView animalPlayIng, @NonNull Barrier barrierStart,
      @NonNull ImageView ivDelete, @NonNull MyTextView tvIndex, @NonNull MyTextView tvName) {
    this.rootView = rootView;
    this.animalPlayIng = animalPlayIng;
    this.barrierStart = barrierStart;
    this.ivDelete = ivDelete;
    this.tvIndex = tvIndex;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMiniPlayerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_mini_player_list, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMiniPlayerListBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      // Lookups run in this order and stop at the first miss, so a layout lacking both
      // animal_play_ing and tv_name reports only animal_play_ing.
      id = R.id.animal_play_ing;
      LottieAnimationView animalPlayIng = ViewBindings.findChildViewById(rootView, id);
      if (animalPlayIng == null) {
        break missingId;
      }

      id = R.id.barrier_start;
      Barrier barrierStart = ViewBindings.findChildViewById(rootView, id);
      if (barrierStart == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.tv_index;
      MyTextView tvIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvIndex == null) {
        break missingId;
      }

      id = R.id.tv_name;
      MyTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after all lookups; a root of another type
      // throws ClassCastException even when every child exists.
      return new ItemMiniPlayerListBinding((ConstraintLayout) rootView, animalPlayIng,
          barrierStart, ivDelete, tvIndex, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
