/*
 * Binds the activity_h5 layout, a LinearLayout root holding a title bar, exposed as a
 * ViewTitleBarBinding, and a LinearLayout under the web_view id. inflate produces the tree and
 * passes it to bind, which finds both children and fails with the id of the first one missing.
 */
package com.weltatra.xplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltatra.xplayer.R;

public final class ActivityH5Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewTitleBarBinding includeTitle;

  /**
   * Typed as LinearLayout; a view with the web_view id of any other class makes bind throw
   * ClassCastException.
   */
  @NonNull
  public final LinearLayout webView;

  private ActivityH5Binding(@NonNull LinearLayout rootView,
      @NonNull ViewTitleBarBinding includeTitle, @NonNull LinearLayout webView) {
    this.rootView = rootView;
    this.includeTitle = includeTitle;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityH5Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityH5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attached by the inflater, so root is the layout's root; attachToParent requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_h5, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityH5Binding bind(@NonNull View rootView) {
    // Any child view that is not found breaks out with its id.
    int id;
    missingId: {
      id = R.id.include_title;
      View includeTitle = ViewBindings.findChildViewById(rootView, id);
      if (includeTitle == null) {
        break missingId;
      }
      ViewTitleBarBinding binding_includeTitle = ViewTitleBarBinding.bind(includeTitle);

      id = R.id.web_view;
      LinearLayout webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Reached only when both lookups succeed; the root must also be a LinearLayout for this cast
      // to pass.
      return new ActivityH5Binding((LinearLayout) rootView, binding_includeTitle, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
