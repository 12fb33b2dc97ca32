/*
 * Gives typed access to eleven text views of an already inflated layout with a ConstraintLayout
 * root. bind looks each one up by resource ID in declaration order and stops at the first that is
 * absent, throwing with its resource name. Otherwise it passes all of them to the private
 * constructor. Because of this, reading a field after bind never yields null, and getRoot returns
 * the same root view that was passed in.
 */
package com.weltatra.xplayer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltatra.xplayer.R;
import com.weltatra.xplayer.widget.MyTextView;

public final class LayoutDialogInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MyTextView dialogDateTitle;

  @NonNull
  public final MyTextView dialogDateTv;

  @NonNull
  public final MyTextView dialogFileNameTv;

  @NonNull
  public final MyTextView dialogFormatTitle;

  @NonNull
  public final MyTextView dialogFormatTv;

  @NonNull
  public final MyTextView dialogLengthTv;

  @NonNull
  public final MyTextView dialogPositionTv;

  @NonNull
  public final MyTextView dialogResolutionTv;

  @NonNull
  public final MyTextView dialogSizeTv;

  @NonNull
  public final MyTextView dialogTitleTv;

  @NonNull
  public final MyTextView dlOk;

  /**
   * Parameters follow the same order as the fields and as the lookups in bind. The call in bind
   * passes them by position, and since all are MyTextView, a swap would compile yet wire the wrong
   * view to a field.
   */
  private LayoutDialogInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull MyTextView dialogDateTitle, @NonNull MyTextView dialogDateTv,
      @NonNull MyTextView dialogFileNameTv, @NonNull MyTextView dialogFormatTitle,
      @NonNull MyTextView dialogFormatTv, @NonNull MyTextView dialogLengthTv,
      @NonNull MyTextView dialogPositionTv, @NonNull MyTextView dialogResolutionTv,
      @NonNull MyTextView dialogSizeTv, @NonNull MyTextView dialogTitleTv,
      @NonNull MyTextView dlOk) {
    this.rootView = rootView;
    this.dialogDateTitle = dialogDateTitle;
    this.dialogDateTv = dialogDateTv;
    this.dialogFileNameTv = dialogFileNameTv;
    this.dialogFormatTitle = dialogFormatTitle;
    this.dialogFormatTv = dialogFormatTv;
    this.dialogLengthTv = dialogLengthTv;
    this.dialogPositionTv = dialogPositionTv;
    this.dialogResolutionTv = dialogResolutionTv;
    this.dialogSizeTv = dialogSizeTv;
    this.dialogTitleTv = dialogTitleTv;
    this.dlOk = dlOk;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogInfoBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out so the missing view's ID can be reported.
    int id;
    // Lookups run in a fixed order, so the reported ID is the first missing one: if both
    // dialog_size_tv and dl_ok are absent, the message names dialog_size_tv.
    missingId: {
      id = R.id.dialog_date_title;
      // The generic result is cast to MyTextView on assignment, so a view of another class under
      // this ID throws ClassCastException instead of reaching the break.
      MyTextView dialogDateTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogDateTitle == null) {
        break missingId;
      }

      id = R.id.dialog_date_tv;
      MyTextView dialogDateTv = ViewBindings.findChildViewById(rootView, id);
      if (dialogDateTv == null) {
        break missingId;
      }

      id = R.id.dialog_file_name_tv;
      MyTextView dialogFileNameTv = ViewBindings.findChildViewById(rootView, id);
      if (dialogFileNameTv == null) {
        break missingId;
      }

      id = R.id.dialog_format_title;
      MyTextView dialogFormatTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogFormatTitle == null) {
        break missingId;
      }

      id = R.id.dialog_format_tv;
      MyTextView dialogFormatTv = ViewBindings.findChildViewById(rootView, id);
      if (dialogFormatTv == null) {
        break missingId;
      }

      id = R.id.dialog_length_tv;
      MyTextView dialogLengthTv = ViewBindings.findChildViewById(rootView, id);
      if (dialogLengthTv == null) {
        break missingId;
      }

      id = R.id.dialog_position_tv;
      MyTextView dialogPositionTv = ViewBindings.findChildViewById(rootView, id);
      if (dialogPositionTv == null) {
        break missingId;
      }

      id = R.id.dialog_resolution_tv;
      MyTextView dialogResolutionTv = ViewBindings.findChildViewById(rootView, id);
      if (dialogResolutionTv == null) {
        break missingId;
      }

      id = R.id.dialog_size_tv;
      MyTextView dialogSizeTv = ViewBindings.findChildViewById(rootView, id);
      if (dialogSizeTv == null) {
        break missingId;
      }

      id = R.id.dialog_title_tv;
      MyTextView dialogTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitleTv == null) {
        break missingId;
      }

      id = R.id.dl_ok;
      MyTextView dlOk = ViewBindings.findChildViewById(rootView, id);
      if (dlOk == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded; the cast then requires the root itself to
      // be a ConstraintLayout.
      return new LayoutDialogInfoBinding((ConstraintLayout) rootView, dialogDateTitle,
          dialogDateTv, dialogFileNameTv, dialogFormatTitle, dialogFormatTv, dialogLengthTv,
          dialogPositionTv, dialogResolutionTv, dialogSizeTv, dialogTitleTv, dlOk);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so callers of bind are not forced to handle it, and a
    // missing view surfaces at run time with a resource name such as package:id/dl_ok.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
