/*
 * Gives typed access to six required views inside an already inflated layout with a
 * ConstraintLayout root: text views, two LinearLayoutCompat containers and one plain View. bind
 * finds them by ID in a fixed order. It either builds the object or throws with the resource name
 * of the first ID it could not find.
 */
package com.weltatra.xplayer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltatra.xplayer.R;
import com.weltatra.xplayer.widget.MyTextView;

public final class LayoutDialogVideoDeleteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MyTextView dialogTitleGoTv;

  @NonNull
  public final MyTextView dialogTitleTv;

  @NonNull
  public final MyTextView dlClose;

  @NonNull
  public final LinearLayoutCompat itemDelLl;

  @NonNull
  public final LinearLayoutCompat itemGoLl;

  /**
   * Typed as plain View, so any view class under item_line satisfies the lookup; only its presence
   * is checked.
   */
  @NonNull
  public final View itemLine;

  /**
   * The two LinearLayoutCompat parameters sit next to each other, so swapping them in the call
   * from bind would compile but attach each field to the other container.
   */
  private LayoutDialogVideoDeleteBinding(@NonNull ConstraintLayout rootView,
      @NonNull MyTextView dialogTitleGoTv, @NonNull MyTextView dialogTitleTv,
      @NonNull MyTextView dlClose, @NonNull LinearLayoutCompat itemDelLl,
      @NonNull LinearLayoutCompat itemGoLl, @NonNull View itemLine) {
    this.rootView = rootView;
    this.dialogTitleGoTv = dialogTitleGoTv;
    this.dialogTitleTv = dialogTitleTv;
    this.dlClose = dlClose;
    this.itemDelLl = itemDelLl;
    this.itemGoLl = itemGoLl;
    this.itemLine = itemLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogVideoDeleteBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out so the missing view's ID can be reported.
    int id;
    missingId: {
      id = R.id.dialog_title_go_tv;
      MyTextView dialogTitleGoTv = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitleGoTv == null) {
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

      id = R.id.item_del_ll;
      // A view found under this ID that is not a LinearLayoutCompat throws ClassCastException on
      // assignment rather than breaking out.
      LinearLayoutCompat itemDelLl = ViewBindings.findChildViewById(rootView, id);
      if (itemDelLl == null) {
        break missingId;
      }

      id = R.id.item_go_ll;
      LinearLayoutCompat itemGoLl = ViewBindings.findChildViewById(rootView, id);
      if (itemGoLl == null) {
        break missingId;
      }

      id = R.id.item_line;
      View itemLine = ViewBindings.findChildViewById(rootView, id);
      if (itemLine == null) {
        break missingId;
      }

      // Built only after all six lookups succeed; the cast requires the root to be a
      // ConstraintLayout.
      return new LayoutDialogVideoDeleteBinding((ConstraintLayout) rootView, dialogTitleGoTv,
          dialogTitleTv, dlClose, itemDelLl, itemGoLl, itemLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
