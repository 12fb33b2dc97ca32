/*
 * Inflates a layout whose root is a RelativeLayout, or wraps one already inflated, and gives typed
 * access to its two required children. Both inflate overloads end in bind, which finds each child
 * by ID and throws, naming the first one absent.
 */
package com.weltatra.xplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltatra.xplayer.R;
import com.weltatra.xplayer.widget.MaxLimitRecyclerView;
import com.weltatra.xplayer.widget.MyTextView;

public final class LayoutDialogMiniPlayerPlayListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaxLimitRecyclerView rvList;

  @NonNull
  public final MyTextView tvTitle;

  private LayoutDialogMiniPlayerPlayListBinding(@NonNull RelativeLayout rootView,
      @NonNull MaxLimitRecyclerView rvList, @NonNull MyTextView tvTitle) {
    this.rootView = rootView;
    this.rvList = rvList;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogMiniPlayerPlayListBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root gets no layout params derived from a parent and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogMiniPlayerPlayListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching, so the returned view is the layout's own root rather than
    // the parent; bind needs that root.
    View root = inflater.inflate(R.layout.layout_dialog_mini_player_play_list, parent, false);
    if (attachToParent) {
      // With attachToParent true this requires a non-null parent; a null one throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogMiniPlayerPlayListBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out so the missing view's ID can be reported.
    int id;
    missingId: {
      id = R.id.rv_list;
      MaxLimitRecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.tv_title;
      MyTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a RelativeLayout.
      return new LayoutDialogMiniPlayerPlayListBinding((RelativeLayout) rootView, rvList, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
