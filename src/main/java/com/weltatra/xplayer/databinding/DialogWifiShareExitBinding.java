/*
 * Holds typed references to the views of the dialog_wifi_share_exit layout: three MyTextView
 * children and a background LinearLayout under a ConstraintLayout root. Both inflate methods end
 * in bind, which looks up each required child and builds the holder, or throws naming the first
 * missing ID, so an instance always has every field set.
 */
package com.weltatra.xplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltatra.xplayer.R;
import com.weltatra.xplayer.widget.MyTextView;

public final class DialogWifiShareExitBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MyTextView tv1;

  @NonNull
  public final MyTextView tvCancel;

  @NonNull
  public final MyTextView tvOk;

  @NonNull
  public final LinearLayout viewBg;

  private DialogWifiShareExitBinding(@NonNull ConstraintLayout rootView, @NonNull MyTextView tv1,
      @NonNull MyTextView tvCancel, @NonNull MyTextView tvOk, @NonNull LinearLayout viewBg) {
    this.rootView = rootView;
    this.tv1 = tv1;
    this.tvCancel = tvCancel;
    this.tvOk = tvOk;
    this.viewBg = viewBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWifiShareExitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWifiShareExitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater only uses parent to build layout parameters; attaching
    // happens through addView below, which requires parent to be non-null whenever attachToParent
    // is true.
    View root = inflater.inflate(R.layout.dialog_wifi_share_exit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWifiShareExitBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in a fixed order and each assigns id first, so on a break id holds the first
    // missing view; e.g. if tv_ok is absent while tv1 and tv_cancle are found, the message ends
    // with the resource name for tv_ok.
    missingId: {
      id = R.id.tv1;
      MyTextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv_cancle;
      MyTextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_ok;
      MyTextView tvOk = ViewBindings.findChildViewById(rootView, id);
      if (tvOk == null) {
        break missingId;
      }

      id = R.id.viewbg;
      LinearLayout viewBg = ViewBindings.findChildViewById(rootView, id);
      if (viewBg == null) {
        break missingId;
      }

      // Reached only when all four children exist; the cast requires the root passed in to be a
      // ConstraintLayout.
      return new DialogWifiShareExitBinding((ConstraintLayout) rootView, tv1, tvCancel, tvOk,
          viewBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
