/*
 * Gives typed access to a text view and a RecyclerView inside an already inflated layout with a
 * ConstraintLayout root. bind finds both by ID and either builds the object or throws with the
 * first missing ID's resource name.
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

public final class LayoutDialogVideoListMoreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MyTextView dlCancel;

  @NonNull
  public final RecyclerView dlRv;

  private LayoutDialogVideoListMoreBinding(@NonNull ConstraintLayout rootView,
      @NonNull MyTextView dlCancel, @NonNull RecyclerView dlRv) {
    this.rootView = rootView;
    this.dlCancel = dlCancel;
    this.dlRv = dlRv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogVideoListMoreBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out so the missing view's ID can be reported.
    int id;
    missingId: {
      id = R.id.dl_cancel;
      // dl_cancel is checked first, so if both views are absent the message names dl_cancel and
      // dl_rv is never searched.
      MyTextView dlCancel = ViewBindings.findChildViewById(rootView, id);
      if (dlCancel == null) {
        break missingId;
      }

      id = R.id.dl_rv;
      RecyclerView dlRv = ViewBindings.findChildViewById(rootView, id);
      if (dlRv == null) {
        break missingId;
      }

      // Reached only with both views non-null; the cast needs a ConstraintLayout root.
      return new LayoutDialogVideoListMoreBinding((ConstraintLayout) rootView, dlCancel, dlRv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
