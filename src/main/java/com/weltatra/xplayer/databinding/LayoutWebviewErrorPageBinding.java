/*
 * Gives typed access to a RoundTextView, an ImageView and a TextView inside an already inflated
 * layout with a FrameLayout root. It also exposes that root a second time as a public field. bind
 * finds the three children by ID and throws with the first missing ID's resource name.
 */
package com.weltatra.xplayer.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltatra.xplayer.R;
import com.flyco.roundview.RoundTextView;

public final class LayoutWebviewErrorPageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RoundTextView btnErrorRetry;

  @NonNull
  public final ImageView ivError;

  @NonNull
  public final TextView tvError;

  /**
   * Refers to the same object as rootView, but is public, so callers can use the root without
   * getRoot.
   */
  @NonNull
  public final FrameLayout container;

  private LayoutWebviewErrorPageBinding(@NonNull FrameLayout rootView,
      @NonNull RoundTextView btnErrorRetry, @NonNull ImageView ivError, @NonNull TextView tvError,
      @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.btnErrorRetry = btnErrorRetry;
    this.ivError = ivError;
    this.tvError = tvError;
    this.container = container;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWebviewErrorPageBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out so the missing view's ID can be reported.
    int id;
    missingId: {
      id = R.id.btn_error_retry;
      RoundTextView btnErrorRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnErrorRetry == null) {
        break missingId;
      }

      id = R.id.iv_error;
      ImageView ivError = ViewBindings.findChildViewById(rootView, id);
      if (ivError == null) {
        break missingId;
      }

      id = R.id.tv_error;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      // The root is cast twice, here and in the constructor call; both yield the same FrameLayout,
      // and a root of another type throws ClassCastException here.
      FrameLayout container = (FrameLayout) rootView;

      return new LayoutWebviewErrorPageBinding((FrameLayout) rootView, btnErrorRetry, ivError,
          tvError, container);
    }
    // Only the three child lookups can break out; container needs no lookup because it is the root
    // itself.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
