/*
 * Gives typed access to two text views and a RecyclerView inside an already inflated layout with a
 * ConstraintLayout root. bind finds each by ID, in the same order as the fields. It throws, naming
 * the first absent ID, instead of returning a partly filled object.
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

public final class LayoutDialogVideoListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MyTextView dlClose;

  @NonNull
  public final MyTextView dlOk;

  @NonNull
  public final RecyclerView dlRv;

  private LayoutDialogVideoListBinding(@NonNull ConstraintLayout rootView,
      @NonNull MyTextView dlClose, @NonNull MyTextView dlOk, @NonNull RecyclerView dlRv) {
    this.rootView = rootView;
    this.dlClose = dlClose;
    this.dlOk = dlOk;
    this.dlRv = dlRv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogVideoListBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out so the missing view's ID can be reported.
    int id;
    missingId: {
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

      id = R.id.dl_rv;
      // Any RecyclerView subclass under dl_rv passes, since the assignment only checks against
      // RecyclerView.
      RecyclerView dlRv = ViewBindings.findChildViewById(rootView, id);
      if (dlRv == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a ConstraintLayout.
      return new LayoutDialogVideoListBinding((ConstraintLayout) rootView, dlClose, dlOk, dlRv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For a missing dl_rv, the message ends with a name of the form package:id/dl_rv.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
