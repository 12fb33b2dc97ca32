/*
 * Inflates or binds a small permission dialog layout rooted in a ConstraintLayout, holding three
 * MyTextViews for content, confirm and title. The one-argument inflate delegates to the
 * three-argument form with a null parent. That form inflates without attaching, adds the root to
 * the parent only when asked, and then calls bind. bind resolves tv_content, tv_ok and tv_title in
 * that order and throws on the first one that is missing.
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

public final class DialogPermissionJumpSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MyTextView tvContent;

  @NonNull
  public final MyTextView tvOk;

  @NonNull
  public final MyTextView tvTitle;

  private DialogPermissionJumpSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull MyTextView tvContent, @NonNull MyTextView tvOk, @NonNull MyTextView tvTitle) {
    this.rootView = rootView;
    this.tvContent = tvContent;
    this.tvOk = tvOk;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPermissionJumpSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent and false means the returned root is detached and was inflated without
    // parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPermissionJumpSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third inflate argument is always false, so attachment happens only through the addView
    // call below. The method always returns the inflated root's binding, not the parent.
    View root = inflater.inflate(R.layout.dialog_permission_jump_setting, parent, false);
    if (attachToParent) {
      // This assumes a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    // Binding happens after attachment, so a missing child throws while the root is already in the
    // parent.
    return bind(root);
  }

  @NonNull
  public static DialogPermissionJumpSettingBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.tv_content;
      MyTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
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

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new DialogPermissionJumpSettingBinding((ConstraintLayout) rootView, tvContent, tvOk,
          tvTitle);
    }
    // id names the first of the three lookups that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
