/*
 * Inflates or binds a six-child input dialog layout rooted in a ConstraintLayout and exposes an
 * EditText, a clear-input ImageView and four MyTextViews as public final fields. The two inflate
 * overloads both funnel into bind: the short one delegates to the long one with no parent, and the
 * long one inflates the layout, optionally attaches it, and then binds. bind throws a
 * NullPointerException naming the first child id it cannot find.
 */
package com.weltatra.xplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltatra.xplayer.R;
import com.weltatra.xplayer.widget.MyTextView;

public final class DialogInputBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etContent;

  @NonNull
  public final ImageView ivClearInput;

  @NonNull
  public final MyTextView tvCancel;

  @NonNull
  public final MyTextView tvCount;

  @NonNull
  public final MyTextView tvOk;

  @NonNull
  public final MyTextView tvTitle;

  private DialogInputBinding(@NonNull ConstraintLayout rootView, @NonNull EditText etContent,
      @NonNull ImageView ivClearInput, @NonNull MyTextView tvCancel, @NonNull MyTextView tvCount,
      @NonNull MyTextView tvOk, @NonNull MyTextView tvTitle) {
    this.rootView = rootView;
    this.etContent = etContent;
    this.ivClearInput = ivClearInput;
    this.tvCancel = tvCancel;
    this.tvCount = tvCount;
    this.tvOk = tvOk;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInputBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no parent to build layout params from, so the root's
    // own layout attributes are not applied. The root is also returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false for attaching, and the view is added manually below. The
    // parent only supplies layout params here, and the inflated root itself is returned rather
    // than the parent.
    View root = inflater.inflate(R.layout.dialog_input, parent, false);
    if (attachToParent) {
      // This relies on parent being non-null whenever attachToParent is true.
      parent.addView(root);
    }
    // bind runs after any addView. If a child is missing, the exception is thrown with the root
    // already inside parent.
    return bind(root);
  }

  @NonNull
  public static DialogInputBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.et_content;
      EditText etContent = ViewBindings.findChildViewById(rootView, id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.iv_clear_input;
      ImageView ivClearInput = ViewBindings.findChildViewById(rootView, id);
      if (ivClearInput == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      MyTextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_count;
      MyTextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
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

      // The root is cast to ConstraintLayout unchecked, so binding a tree with a different root
      // class throws ClassCastException.
      return new DialogInputBinding((ConstraintLayout) rootView, etContent, ivClearInput, tvCancel,
          tvCount, tvOk, tvTitle);
    }
    // id holds the first id, in the order et_content through tv_title, whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
