/*
 * Inflates or binds a loading dialog layout whose ConstraintLayout root holds a RoundLinearLayout
 * container and a MyTextView label. The one-argument inflate uses no parent. The three-argument
 * inflate inflates detached, optionally adds the root to the parent, and then binds it. bind
 * requires both tv_loading and view_loading and throws a NullPointerException naming whichever is
 * found missing first.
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
import com.flyco.roundview.RoundLinearLayout;

public final class DialogProgressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MyTextView tvLoading;

  @NonNull
  public final RoundLinearLayout viewLoading;

  private DialogProgressBinding(@NonNull ConstraintLayout rootView, @NonNull MyTextView tvLoading,
      @NonNull RoundLinearLayout viewLoading) {
    this.rootView = rootView;
    this.tvLoading = tvLoading;
    this.viewLoading = viewLoading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no parent layout params are applied and the root stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never attached by the inflater itself. When attachToParent is true, the manual
    // addView below does the attaching.
    View root = inflater.inflate(R.layout.dialog_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a bind failure leaves the root added to the parent.
    return bind(root);
  }

  @NonNull
  public static DialogProgressBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // With only two lookups, there are exactly two ways into the error path below: tv_loading
    // missing, or tv_loading present and view_loading missing.
    missingId: {
      id = R.id.tv_loading;
      MyTextView tvLoading = ViewBindings.findChildViewById(rootView, id);
      if (tvLoading == null) {
        break missingId;
      }

      id = R.id.view_loading;
      RoundLinearLayout viewLoading = ViewBindings.findChildViewById(rootView, id);
      if (viewLoading == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout unchecked.
      return new DialogProgressBinding((ConstraintLayout) rootView, tvLoading, viewLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
