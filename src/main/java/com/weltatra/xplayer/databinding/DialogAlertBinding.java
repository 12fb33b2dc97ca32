/*
 * Binds the dialog_alert layout, holding five MyTextView children and one plain View. inflate
 * creates the tree and defers to bind, which finds six required children in a fixed order and
 * throws naming the first absent ID. getRoot returns the ConstraintLayout root.
 */
package com.weltatra.xplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltatra.xplayer.R;
import com.weltatra.xplayer.widget.MyTextView;

public final class DialogAlertBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MyTextView tvCancel;

  @NonNull
  public final MyTextView tvContent;

  @NonNull
  public final MyTextView tvContentSub;

  @NonNull
  public final MyTextView tvOk;

  @NonNull
  public final MyTextView tvTitle;

  /**
   * Plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View viewLine;

  private DialogAlertBinding(@NonNull ConstraintLayout rootView, @NonNull MyTextView tvCancel,
      @NonNull MyTextView tvContent, @NonNull MyTextView tvContentSub, @NonNull MyTextView tvOk,
      @NonNull MyTextView tvTitle, @NonNull View viewLine) {
    this.rootView = rootView;
    this.tvCancel = tvCancel;
    this.tvContent = tvContent;
    this.tvContentSub = tvContentSub;
    this.tvOk = tvOk;
    this.tvTitle = tvTitle;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAlertBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the root is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false takes layout params from parent yet returns the
    // dialog's own root. attachToParent true with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.dialog_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAlertBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block turns every failed lookup into a jump to the throw, keeping id as the ID
    // of the view not found.
    missingId: {
      id = R.id.tv_cancel;
      MyTextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_content;
      MyTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_content_sub;
      MyTextView tvContentSub = ViewBindings.findChildViewById(rootView, id);
      if (tvContentSub == null) {
        break missingId;
      }

      id = R.id.tv_ok;
      MyTextView tvOk = ViewBindings.findChildViewById(rootView, id);
      if (tvOk == null) {
        break missingId;
      }

      id = R.id.tv_title;
      MyTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // Reached only when all six lookups returned non-null. The root must be a ConstraintLayout
      // or the cast throws.
      return new DialogAlertBinding((ConstraintLayout) rootView, tvCancel, tvContent, tvContentSub,
          tvOk, tvTitle, viewLine);
    }
    // getResourceName returns a package:type/entry name, so a missing tv_ok gives a message ending
    // in id/tv_ok.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
