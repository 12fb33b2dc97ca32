/*
 * Inflates or wraps the select-add screen layout: a RelativeLayout root with an included title
 * bar, a RecyclerView and a RoundTextView. bind resolves include_title, rv_video_list and tv_add
 * in that order and wraps the included view in a ViewTitleBarBinding. It throws naming the first
 * id not found, and container is the root itself.
 */
package com.weltatra.xplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltatra.xplayer.R;
import com.flyco.roundview.RoundTextView;

public final class ActivitySelectAddBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Bound from the view with id include_title, and holds that view's ViewTitleBarBinding rather
   * than the view.
   */
  @NonNull
  public final ViewTitleBarBinding titleBar;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final RecyclerView rvVideoList;

  @NonNull
  public final RoundTextView tvAdd;

  private ActivitySelectAddBinding(@NonNull RelativeLayout rootView,
      @NonNull ViewTitleBarBinding titleBar, @NonNull RelativeLayout container,
      @NonNull RecyclerView rvVideoList, @NonNull RoundTextView tvAdd) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.container = container;
    this.rvVideoList = rvVideoList;
    this.tvAdd = tvAdd;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectAddBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the caller places the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. The explicit addView below needs a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_select_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectAddBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.include_title;
      // Kept as a plain View so it can be passed to ViewTitleBarBinding.bind once it is known to
      // be non-null.
      View includeTitle = ViewBindings.findChildViewById(rootView, id);
      if (includeTitle == null) {
        break missingId;
      }
      ViewTitleBarBinding binding_titleBar = ViewTitleBarBinding.bind(includeTitle);

      // The same object as the root; the cast requires the inflated root to be a RelativeLayout.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.rv_video_list;
      RecyclerView rvVideoList = ViewBindings.findChildViewById(rootView, id);
      if (rvVideoList == null) {
        break missingId;
      }

      id = R.id.tv_add;
      RoundTextView tvAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvAdd == null) {
        break missingId;
      }

      return new ActivitySelectAddBinding((RelativeLayout) rootView, binding_titleBar, container,
          rvVideoList, tvAdd);
    }
    // Reached only via a break; id still names the lookup that failed, so the message points at
    // that one layout id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
