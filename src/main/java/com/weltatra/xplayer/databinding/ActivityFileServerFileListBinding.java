/*
 * Binds the activity_file_server_file_list layout: a RecyclerView plus two included parts, a title
 * bar and an empty view, each exposed through its own binding class rather than as a bare View.
 * inflate creates the tree and defers to bind, which resolves the three children in order and
 * fails on the first one absent.
 */
package com.weltatra.xplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltatra.xplayer.R;

public final class ActivityFileServerFileListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the nested binding for include_title, so the title bar's children are read through
   * includeTitle rather than looked up again.
   */
  @NonNull
  public final ViewTitleBarBinding includeTitle;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final ViewEmptyBinding viewEmpty;

  private ActivityFileServerFileListBinding(@NonNull LinearLayout rootView,
      @NonNull ViewTitleBarBinding includeTitle, @NonNull RecyclerView rvList,
      @NonNull ViewEmptyBinding viewEmpty) {
    this.rootView = rootView;
    this.includeTitle = includeTitle;
    this.rvList = rvList;
    this.viewEmpty = viewEmpty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFileServerFileListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFileServerFileListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so root is always the layout's root; parent, if given, only
    // shapes its layout parameters.
    View root = inflater.inflate(R.layout.activity_file_server_file_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFileServerFileListBinding bind(@NonNull View rootView) {
    // Any child view that is not found breaks out with its id.
    int id;
    missingId: {
      id = R.id.include_title;
      View includeTitle = ViewBindings.findChildViewById(rootView, id);
      if (includeTitle == null) {
        break missingId;
      }
      // Bound before the later lookups run, so this nested binding is created even when rv_list or
      // view_empty turns out to be missing and bind throws.
      ViewTitleBarBinding binding_includeTitle = ViewTitleBarBinding.bind(includeTitle);

      id = R.id.rv_list;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.view_empty;
      View viewEmpty = ViewBindings.findChildViewById(rootView, id);
      if (viewEmpty == null) {
        break missingId;
      }
      ViewEmptyBinding binding_viewEmpty = ViewEmptyBinding.bind(viewEmpty);

      return new ActivityFileServerFileListBinding((LinearLayout) rootView,
          binding_includeTitle, rvList, binding_viewEmpty);
    }
    // The reported name comes from the last id assigned; with view_empty absent the message ends
    // in id/view_empty.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
