/*
 * View binding for the cloud file layout. Besides plain views, it wraps two included layouts in
 * nested bindings. bind checks each id in a fixed order inside a labeled block. A missing view
 * breaks out and throws a NullPointerException naming it. An included layout that is found is
 * handed straight to its own binding class before the later lookups run.
 */
package com.weltatra.xplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltatra.xplayer.R;
import com.weltatra.xplayer.widget.MyTextView;

public final class ActivityCloudFileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MyTextView btnLogin;

  /**
   * A nested binding for the included title bar: its views are reached as includeTitle's fields,
   * not looked up in this layout.
   */
  @NonNull
  public final ViewTitleBarBinding includeTitle;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final RecyclerView rvList;

  /**
   * A nested binding for the empty-state layout, used alongside rvList.
   */
  @NonNull
  public final ViewEmptyBinding viewEmpty;

  @NonNull
  public final LinearLayout viewLogin;

  private ActivityCloudFileBinding(@NonNull LinearLayout rootView, @NonNull MyTextView btnLogin,
      @NonNull ViewTitleBarBinding includeTitle, @NonNull ImageView ivLogo,
      @NonNull RecyclerView rvList, @NonNull ViewEmptyBinding viewEmpty,
      @NonNull LinearLayout viewLogin) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.includeTitle = includeTitle;
    this.ivLogo = ivLogo;
    this.rvList = rvList;
    this.viewEmpty = viewEmpty;
    this.viewLogin = viewLogin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCloudFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCloudFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_cloud_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCloudFileBinding bind(@NonNull View rootView) {
    int id;
    // The order of lookups decides which missing id is reported when several are absent: the first
    // one in this sequence wins.
    missingId: {
      id = R.id.btn_login;
      MyTextView btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.include_title;
      // Looked up as a plain View, because the included layout's root type is left to its own
      // binding.
      View includeTitle = ViewBindings.findChildViewById(rootView, id);
      if (includeTitle == null) {
        break missingId;
      }
      // Runs immediately, so anything ViewTitleBarBinding.bind throws surfaces before iv_logo is
      // even checked.
      ViewTitleBarBinding binding_includeTitle = ViewTitleBarBinding.bind(includeTitle);

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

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
      // Like the title bar, the empty view is bound before view_login is checked.
      ViewEmptyBinding binding_viewEmpty = ViewEmptyBinding.bind(viewEmpty);

      id = R.id.view_login;
      LinearLayout viewLogin = ViewBindings.findChildViewById(rootView, id);
      if (viewLogin == null) {
        break missingId;
      }

      // Assumes a LinearLayout root; any other type throws ClassCastException.
      return new ActivityCloudFileBinding((LinearLayout) rootView, btnLogin, binding_includeTitle,
          ivLogo, rvList, binding_viewEmpty, viewLogin);
    }
    // For example, if view_login is absent, id is R.id.view_login and the message ends with its
    // full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
