/*
 * View binding for the cloud list layout, holding a nested title bar binding and a RecyclerView.
 * bind checks the two ids in order, binds the included title as soon as it is found, and throws a
 * NullPointerException naming the first id that is missing.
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

public final class ActivityCloudListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Nested binding: the title bar's views are reached through this field, not through lookups in
   * this layout.
   */
  @NonNull
  public final ViewTitleBarBinding includeTitle;

  @NonNull
  public final RecyclerView rvMenus;

  private ActivityCloudListBinding(@NonNull LinearLayout rootView,
      @NonNull ViewTitleBarBinding includeTitle, @NonNull RecyclerView rvMenus) {
    this.rootView = rootView;
    this.includeTitle = includeTitle;
    this.rvMenus = rvMenus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCloudListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCloudListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done below by addView rather than by the inflater, so attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_cloud_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCloudListBinding bind(@NonNull View rootView) {
    // Keeps the last id tried, so the error after a break names it.
    int id;
    missingId: {
      id = R.id.include_title;
      View includeTitle = ViewBindings.findChildViewById(rootView, id);
      if (includeTitle == null) {
        break missingId;
      }
      // Runs before rv_menus is checked, so an error raised inside the title bar binding comes
      // first.
      ViewTitleBarBinding binding_includeTitle = ViewTitleBarBinding.bind(includeTitle);

      id = R.id.rv_menus;
      RecyclerView rvMenus = ViewBindings.findChildViewById(rootView, id);
      if (rvMenus == null) {
        break missingId;
      }

      // Casts the root; the layout's root has to be a LinearLayout or this throws
      // ClassCastException.
      return new ActivityCloudListBinding((LinearLayout) rootView, binding_includeTitle, rvMenus);
    }
    // For example, with rv_menus absent the message ends with that view's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
