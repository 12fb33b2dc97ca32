/*
 * Binds the player_view_loading layout: a ConstraintLayout root with one ProgressBar and two
 * MyTextView children. inflate creates the tree and delegates to bind. bind finds the three
 * children by id, throws naming the first missing one, and otherwise builds a binding whose fields
 * are all non-null.
 */
package com.weltatra.xplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltatra.xplayer.R;
import com.weltatra.xplayer.widget.MyTextView;

public final class PlayerViewLoadingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final MyTextView tvLoadingError;

  @NonNull
  public final MyTextView tvPlayAgain;

  private PlayerViewLoadingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar pbLoading, @NonNull MyTextView tvLoadingError,
      @NonNull MyTextView tvPlayAgain) {
    this.rootView = rootView;
    this.pbLoading = pbLoading;
    this.tvLoadingError = tvLoadingError;
    this.tvPlayAgain = tvPlayAgain;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerViewLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the returned root is the inflated layout itself. Attaching is
    // done by addView below and needs a non-null parent.
    View root = inflater.inflate(R.layout.player_view_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerViewLoadingBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Order is pb_loading, tv_loading_error, tv_play_again. When several are absent, only the
    // earliest in that order is reported.
    missingId: {
      id = R.id.pb_loading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.tv_loading_error;
      MyTextView tvLoadingError = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadingError == null) {
        break missingId;
      }

      id = R.id.tv_play_again;
      MyTextView tvPlayAgain = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayAgain == null) {
        break missingId;
      }

      // Assumes a ConstraintLayout top element; another root type throws ClassCastException here.
      return new PlayerViewLoadingBinding((ConstraintLayout) rootView, pbLoading, tvLoadingError,
          tvPlayAgain);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resolved resource name, such as one ending in id/tv_play_again,
    // rather than the integer id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
