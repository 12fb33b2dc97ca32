/*
 * Binds an already inflated layout whose root is a RelativeLayout, exposing ivBottomImage,
 * tvBottomText and the root again as container. There is no inflate method, so callers supply the
 * root of an existing tree.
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

public final class ViewSelectBottomButtonBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivBottomImage;

  /**
   * Refers to the same object as the root returned by getRoot, not to a separate child.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final MyTextView tvBottomText;

  private ViewSelectBottomButtonBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivBottomImage, @NonNull RelativeLayout container,
      @NonNull MyTextView tvBottomText) {
    this.rootView = rootView;
    this.ivBottomImage = ivBottomImage;
    this.container = container;
    this.tvBottomText = tvBottomText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Only two ids are looked up, iv_bottom_image and then tv_bottom_text. A missing one is named in
   * the exception, and a root that is not a RelativeLayout fails at the container cast.
   */
  @NonNull
  public static ViewSelectBottomButtonBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.iv_bottom_image;
      ImageView ivBottomImage = ViewBindings.findChildViewById(rootView, id);
      if (ivBottomImage == null) {
        break missingId;
      }

      // container is the root itself, so it needs no lookup and cannot be missing. id still holds
      // the previous value here, but no break can occur before it is reassigned.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.tv_bottom_text;
      MyTextView tvBottomText = ViewBindings.findChildViewById(rootView, id);
      if (tvBottomText == null) {
        break missingId;
      }

      return new ViewSelectBottomButtonBinding((RelativeLayout) rootView, ivBottomImage, container,
          tvBottomText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
