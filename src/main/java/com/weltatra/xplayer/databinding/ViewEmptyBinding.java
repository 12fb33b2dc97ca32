/*
 * Binds an already inflated layout with a RelativeLayout root and exposes three children: the
 * RoundTextView btnErrorRetry, an ImageView and a MyTextView. There is no inflate method, so
 * callers pass the root of a tree created elsewhere.
 */
package com.weltatra.xplayer.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltatra.xplayer.R;
import com.weltatra.xplayer.widget.MyTextView;
import com.flyco.roundview.RoundTextView;

public final class ViewEmptyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RoundTextView btnErrorRetry;

  /**
   * Filled from R.id.image of this app's R class, so the field name differs from the id it is
   * looked up by.
   */
  @NonNull
  public final ImageView imageView;

  @NonNull
  public final MyTextView textView;

  private ViewEmptyBinding(@NonNull RelativeLayout rootView, @NonNull RoundTextView btnErrorRetry,
      @NonNull ImageView imageView, @NonNull MyTextView textView) {
    this.rootView = rootView;
    this.btnErrorRetry = btnErrorRetry;
    this.imageView = imageView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Looks up btn_error_retry, image and text in that order; the first null result stops the search
   * and its id is named in the thrown exception. The RelativeLayout cast is done only after all
   * three are found.
   */
  @NonNull
  public static ViewEmptyBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btn_error_retry;
      RoundTextView btnErrorRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnErrorRetry == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.text;
      MyTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new ViewEmptyBinding((RelativeLayout) rootView, btnErrorRetry, imageView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
