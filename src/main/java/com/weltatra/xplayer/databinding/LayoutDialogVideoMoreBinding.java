/*
 * Gives typed access to seven required views inside an already inflated layout with a
 * ConstraintLayout root, including two OvalImageView instances and a RecyclerView. bind looks each
 * one up by ID in the order the fields are declared. It throws with the resource name of the first
 * one absent, and otherwise passes all of them to the private constructor.
 */
package com.weltatra.xplayer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltatra.xplayer.R;
import com.weltatra.xplayer.widget.MyTextView;
import com.weltatra.xplayer.widget.OvalImageView;

public final class LayoutDialogVideoMoreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MyTextView dlCancel;

  @NonNull
  public final RecyclerView dlRv;

  @NonNull
  public final OvalImageView ivCover;

  @NonNull
  public final OvalImageView ivImage;

  @NonNull
  public final MyTextView tvMainTitle;

  @NonNull
  public final MyTextView tvSubTitle;

  /**
   * Declared as plain View, so the lookup accepts any view class under video_item_line.
   */
  @NonNull
  public final View videoItemLine;

  /**
   * ivCover and ivImage share a type and adjacent positions, as do tvMainTitle and tvSubTitle, so
   * a swap in the call from bind would compile yet wire the wrong view.
   */
  private LayoutDialogVideoMoreBinding(@NonNull ConstraintLayout rootView,
      @NonNull MyTextView dlCancel, @NonNull RecyclerView dlRv, @NonNull OvalImageView ivCover,
      @NonNull OvalImageView ivImage, @NonNull MyTextView tvMainTitle,
      @NonNull MyTextView tvSubTitle, @NonNull View videoItemLine) {
    this.rootView = rootView;
    this.dlCancel = dlCancel;
    this.dlRv = dlRv;
    this.ivCover = ivCover;
    this.ivImage = ivImage;
    this.tvMainTitle = tvMainTitle;
    this.tvSubTitle = tvSubTitle;
    this.videoItemLine = videoItemLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogVideoMoreBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out so the missing view's ID can be reported.
    int id;
    missingId: {
      id = R.id.dl_cancel;
      MyTextView dlCancel = ViewBindings.findChildViewById(rootView, id);
      if (dlCancel == null) {
        break missingId;
      }

      id = R.id.dl_rv;
      RecyclerView dlRv = ViewBindings.findChildViewById(rootView, id);
      if (dlRv == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      // A view under iv_cover that is not an OvalImageView throws ClassCastException on this
      // assignment instead of reaching the break.
      OvalImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.iv_image;
      OvalImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.tv_main_title;
      MyTextView tvMainTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMainTitle == null) {
        break missingId;
      }

      id = R.id.tv_sub_title;
      MyTextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.video_item_line;
      View videoItemLine = ViewBindings.findChildViewById(rootView, id);
      if (videoItemLine == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; a different root throws
      // ClassCastException even after all seven lookups succeeded.
      return new LayoutDialogVideoMoreBinding((ConstraintLayout) rootView, dlCancel, dlRv, ivCover,
          ivImage, tvMainTitle, tvSubTitle, videoItemLine);
    }
    // If iv_image is the first absent view, the message ends with package:id/iv_image, and the
    // three later IDs are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
