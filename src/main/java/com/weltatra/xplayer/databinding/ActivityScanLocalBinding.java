/*
 * Inflates or wraps the scan-local screen layout and keeps typed references to its RelativeLayout
 * root, one ImageView, one RoundTextView and three MyTextViews. Both inflate overloads end in
 * bind, which looks up each required child by id in a fixed order. It then either builds the
 * holder or throws naming the first id it could not find. An instance only keeps what bind hands
 * to the private constructor, so every lookup rule lives in bind.
 */
package com.weltatra.xplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltatra.xplayer.R;
import com.weltatra.xplayer.widget.MyTextView;
import com.flyco.roundview.RoundTextView;

public final class ActivityScanLocalBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivScan;

  /**
   * Holds the same object as the root, because bind casts rootView itself instead of looking up a
   * child.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final RoundTextView rtvComplete;

  @NonNull
  public final MyTextView tvCount;

  @NonNull
  public final MyTextView tvCountSub;

  @NonNull
  public final MyTextView tvDescribe;

  private ActivityScanLocalBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivScan,
      @NonNull RelativeLayout container, @NonNull RoundTextView rtvComplete,
      @NonNull MyTextView tvCount, @NonNull MyTextView tvCountSub, @NonNull MyTextView tvDescribe) {
    this.rootView = rootView;
    this.ivScan = ivScan;
    this.container = container;
    this.rtvComplete = rtvComplete;
    this.tvCount = tvCount;
    this.tvCountSub = tvCountSub;
    this.tvDescribe = tvDescribe;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScanLocalBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with attachToParent false, so the inflated root gets no layout params
    // from a parent and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScanLocalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always uses attach false, and the view is added by hand afterwards. When
    // attachToParent is true, parent must be non-null, because addView is then called on it.
    View root = inflater.inflate(R.layout.activity_scan_local, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScanLocalBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    // Every failed lookup breaks out of this labeled block to the throw below, with id still
    // holding the id that failed. For example, if both tv_count and tv_describe are absent, the
    // message names tv_count, because it is checked first.
    missingId: {
      id = R.id.iv_scan;
      ImageView ivScan = ViewBindings.findChildViewById(rootView, id);
      if (ivScan == null) {
        break missingId;
      }

      // The root must itself be a RelativeLayout, or this cast throws ClassCastException before
      // any later lookup runs.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.rtv_complete;
      RoundTextView rtvComplete = ViewBindings.findChildViewById(rootView, id);
      if (rtvComplete == null) {
        break missingId;
      }

      id = R.id.tv_count;
      MyTextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tv_count_sub;
      MyTextView tvCountSub = ViewBindings.findChildViewById(rootView, id);
      if (tvCountSub == null) {
        break missingId;
      }

      id = R.id.tv_describe;
      MyTextView tvDescribe = ViewBindings.findChildViewById(rootView, id);
      if (tvDescribe == null) {
        break missingId;
      }

      // rootView is cast again for the root field, so getRoot() and container return one object.
      return new ActivityScanLocalBinding((RelativeLayout) rootView, ivScan, container, rtvComplete,
          tvCount, tvCountSub, tvDescribe);
    }
    // Reached only through a break; getResourceName turns the stored numeric id into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
