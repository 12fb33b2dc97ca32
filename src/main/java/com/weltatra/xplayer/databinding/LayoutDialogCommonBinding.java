/*
 * Gives typed access to the views of an already inflated layout whose root is a ConstraintLayout.
 * A caller passes that root to bind, which finds each required child by resource ID in a fixed
 * order. It then either hands all of them to the private constructor or throws, naming the first
 * ID it could not find. The object only stores these references, which are read afterwards through
 * the public fields and getRoot.
 */
package com.weltatra.xplayer.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltatra.xplayer.R;
import com.weltatra.xplayer.widget.MyTextView;

public final class LayoutDialogCommonBinding implements ViewBinding {
  /**
   * Kept private, so callers reach the root through getRoot, which returns it typed as
   * ConstraintLayout instead of the plain View of the interface.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MyTextView dialogContentTv;

  @NonNull
  public final ImageView dialogTitleIv;

  @NonNull
  public final MyTextView dialogTitleTv;

  @NonNull
  public final MyTextView dlClose;

  @NonNull
  public final MyTextView dlOk;

  /**
   * Private, so an instance exists only after bind has found every view, which is what keeps the
   * NonNull fields true.
   */
  private LayoutDialogCommonBinding(@NonNull ConstraintLayout rootView,
      @NonNull MyTextView dialogContentTv, @NonNull ImageView dialogTitleIv,
      @NonNull MyTextView dialogTitleTv, @NonNull MyTextView dlClose, @NonNull MyTextView dlOk) {
    this.rootView = rootView;
    this.dialogContentTv = dialogContentTv;
    this.dialogTitleIv = dialogTitleIv;
    this.dialogTitleTv = dialogTitleTv;
    this.dlClose = dlClose;
    this.dlOk = dlOk;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogCommonBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out so the missing view's ID can be reported.
    int id;
    missingId: {
      // id is set before each lookup, so on a break it still holds the ID that failed, and no
      // later view is searched.
      id = R.id.dialog_content_tv;
      MyTextView dialogContentTv = ViewBindings.findChildViewById(rootView, id);
      if (dialogContentTv == null) {
        break missingId;
      }

      id = R.id.dialog_title_iv;
      ImageView dialogTitleIv = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitleIv == null) {
        break missingId;
      }

      id = R.id.dialog_title_tv;
      MyTextView dialogTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitleTv == null) {
        break missingId;
      }

      id = R.id.dl_close;
      MyTextView dlClose = ViewBindings.findChildViewById(rootView, id);
      if (dlClose == null) {
        break missingId;
      }

      id = R.id.dl_ok;
      MyTextView dlOk = ViewBindings.findChildViewById(rootView, id);
      if (dlOk == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the passed root is not a ConstraintLayout, even when
      // all five children were found.
      return new LayoutDialogCommonBinding((ConstraintLayout) rootView, dialogContentTv,
          dialogTitleIv, dialogTitleTv, dlClose, dlOk);
    }
    // getResourceName returns a name of the form package:id/dl_ok; for example, when only dl_ok is
    // absent the message ends with that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
