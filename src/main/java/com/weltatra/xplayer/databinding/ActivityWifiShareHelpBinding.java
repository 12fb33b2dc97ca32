/*
 * Binds the activity_wifi_share_help layout. inflate builds the view tree and passes its root to
 * bind, which resolves six required children in order and returns an instance holding them. A
 * missing child stops the lookup and raises a NullPointerException naming that ID. The title bar
 * include is wrapped in its own binding, and getRoot returns the ConstraintLayout root.
 */
package com.weltatra.xplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltatra.xplayer.R;
import com.weltatra.xplayer.widget.MyTextView;
import com.flyco.roundview.RoundTextView;

public final class ActivityWifiShareHelpBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivCopy;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ViewTitleBarBinding titleBar;

  @NonNull
  public final RoundTextView tvAddress;

  /**
   * Held as a LinearLayout, so the view under R.id.tv_help must be that class.
   */
  @NonNull
  public final LinearLayout tvHelp;

  @NonNull
  public final MyTextView tvHelp2;

  private ActivityWifiShareHelpBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivCopy, @NonNull ImageView ivIcon, @NonNull ViewTitleBarBinding titleBar,
      @NonNull RoundTextView tvAddress, @NonNull LinearLayout tvHelp,
      @NonNull MyTextView tvHelp2) {
    this.rootView = rootView;
    this.ivCopy = ivCopy;
    this.ivIcon = ivIcon;
    this.titleBar = titleBar;
    this.tvAddress = tvAddress;
    this.tvHelp = tvHelp;
    this.tvHelp2 = tvHelp2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWifiShareHelpBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false, which leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWifiShareHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the returned view is this layout's root. Attaching is done by
    // hand below and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_wifi_share_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWifiShareHelpBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_copy;
      // findChildViewById is generic, so a view of another class under this ID fails the
      // assignment with ClassCastException instead of returning null.
      ImageView ivCopy = ViewBindings.findChildViewById(rootView, id);
      if (ivCopy == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.title_bar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // Bound right after the include's root is found, before the remaining lookups run.
      ViewTitleBarBinding binding_titleBar = ViewTitleBarBinding.bind(titleBar);

      id = R.id.tv_address;
      RoundTextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tv_help;
      LinearLayout tvHelp = ViewBindings.findChildViewById(rootView, id);
      if (tvHelp == null) {
        break missingId;
      }

      id = R.id.tv_help_2;
      MyTextView tvHelp2 = ViewBindings.findChildViewById(rootView, id);
      if (tvHelp2 == null) {
        break missingId;
      }

      return new ActivityWifiShareHelpBinding((ConstraintLayout) rootView, ivCopy, ivIcon,
          binding_titleBar, tvAddress, tvHelp, tvHelp2);
    }
    // id still holds the last ID tried, which is the one that was absent. For example, a missing
    // tv_help_2 produces a message ending in id/tv_help_2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
