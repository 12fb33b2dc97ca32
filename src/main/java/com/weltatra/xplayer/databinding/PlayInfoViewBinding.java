/*
 * Inflates a layout whose root is a RelativeLayout, or wraps one already inflated, and gives typed
 * access to nine required views: eight text views and a LinearLayout looked up under view_bg.
 * inflate always ends in bind, which finds each view by ID. bind throws with the resource name of
 * the first absent one, and otherwise hands all of them to the private constructor.
 */
package com.weltatra.xplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltatra.xplayer.R;
import com.weltatra.xplayer.widget.MyTextView;

public final class PlayInfoViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Found under the ID view_bg, not an ID matching the field name.
   */
  @NonNull
  public final LinearLayout bgLayout;

  @NonNull
  public final MyTextView dialogDateTv;

  @NonNull
  public final MyTextView dialogFileNameTv;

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
  public final MyTextView tvTitle;

  /**
   * Parameter order differs from field order: bgLayout comes last here, matching its lookup last
   * in bind, while the field is declared first. The other eight parameters are all MyTextView, so
   * a positional swap would compile yet wire the wrong view.
   */
  private PlayInfoViewBinding(@NonNull RelativeLayout rootView, @NonNull MyTextView dialogDateTv,
      @NonNull MyTextView dialogFileNameTv, @NonNull MyTextView dialogFormatTv,
      @NonNull MyTextView dialogLengthTv, @NonNull MyTextView dialogPositionTv,
      @NonNull MyTextView dialogResolutionTv, @NonNull MyTextView dialogSizeTv,
      @NonNull MyTextView tvTitle, @NonNull LinearLayout bgLayout) {
    this.rootView = rootView;
    this.bgLayout = bgLayout;
    this.dialogDateTv = dialogDateTv;
    this.dialogFileNameTv = dialogFileNameTv;
    this.dialogFormatTv = dialogFormatTv;
    this.dialogLengthTv = dialogLengthTv;
    this.dialogPositionTv = dialogPositionTv;
    this.dialogResolutionTv = dialogResolutionTv;
    this.dialogSizeTv = dialogSizeTv;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayInfoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned view is the layout's root rather than the
    // parent; a non-null parent still lets the inflater build layout params for the root.
    View root = inflater.inflate(R.layout.play_info_view, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent; with a null one this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayInfoViewBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out so the missing view's ID can be reported.
    int id;
    // Lookups run in the order of the constructor parameters, so if tv_title and view_bg are both
    // missing, the message names tv_title.
    missingId: {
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

      id = R.id.tv_title;
      MyTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_bg;
      LinearLayout bgLayout = ViewBindings.findChildViewById(rootView, id);
      if (bgLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout.
      return new PlayInfoViewBinding((RelativeLayout) rootView, dialogDateTv, dialogFileNameTv,
          dialogFormatTv, dialogLengthTv, dialogPositionTv, dialogResolutionTv, dialogSizeTv,
          tvTitle, bgLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a root lacking only view_bg gives a message ending in package:id/view_bg, even
    // though the field is called bgLayout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
