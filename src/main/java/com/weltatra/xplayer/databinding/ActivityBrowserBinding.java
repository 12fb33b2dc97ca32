/*
 * View binding for the browser layout. inflate loads the layout, and bind looks up each required
 * child by id and returns an object holding typed references. The lookups run in a fixed order
 * inside a labeled block. The first id that is not found breaks out of the block and throws a
 * NullPointerException naming that resource. The root view must be a LinearLayout, because bind
 * casts it.
 */
package com.weltatra.xplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltatra.xplayer.R;
import com.weltatra.xplayer.widget.MyTextView;

public final class ActivityBrowserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout frmWebView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivDownLoad;

  @NonNull
  public final ImageView ivHome;

  @NonNull
  public final RelativeLayout ivLabel;

  @NonNull
  public final MyTextView tvLabel;

  @NonNull
  public final View viewDownLoad;

  private ActivityBrowserBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout frmWebView,
      @NonNull ImageView ivBack, @NonNull ImageView ivDownLoad, @NonNull ImageView ivHome,
      @NonNull RelativeLayout ivLabel, @NonNull MyTextView tvLabel, @NonNull View viewDownLoad) {
    this.rootView = rootView;
    this.frmWebView = frmWebView;
    this.ivBack = ivBack;
    this.ivDownLoad = ivDownLoad;
    this.ivHome = ivHome;
    this.ivLabel = ivLabel;
    this.tvLabel = tvLabel;
    this.viewDownLoad = viewDownLoad;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBrowserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBrowserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are resolved against it. Attaching is
    // done separately below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_browser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBrowserBinding bind(@NonNull View rootView) {
    // Always holds the id of the last lookup tried, so after a break it names the view that was
    // missing.
    int id;
    missingId: {
      id = R.id.frm_web_view;
      FrameLayout frmWebView = ViewBindings.findChildViewById(rootView, id);
      if (frmWebView == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_down_load;
      ImageView ivDownLoad = ViewBindings.findChildViewById(rootView, id);
      if (ivDownLoad == null) {
        break missingId;
      }

      id = R.id.iv_home;
      ImageView ivHome = ViewBindings.findChildViewById(rootView, id);
      if (ivHome == null) {
        break missingId;
      }

      id = R.id.iv_label;
      RelativeLayout ivLabel = ViewBindings.findChildViewById(rootView, id);
      if (ivLabel == null) {
        break missingId;
      }

      id = R.id.tv_label;
      MyTextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      id = R.id.view_down_load;
      View viewDownLoad = ViewBindings.findChildViewById(rootView, id);
      if (viewDownLoad == null) {
        break missingId;
      }

      // Assumes the layout's root is a LinearLayout; any other root type throws ClassCastException
      // here.
      return new ActivityBrowserBinding((LinearLayout) rootView, frmWebView, ivBack, ivDownLoad,
          ivHome, ivLabel, tvLabel, viewDownLoad);
    }
    // For example, if iv_home is absent, id is still R.id.iv_home and the message ends with the
    // full resource name, in the form package:id/iv_home.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
