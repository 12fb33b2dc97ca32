/*
 * Inflates or wraps the item_scoll_to_delet_view layout and exposes its LinearLayout root and
 * single ScrollDeleteView child as typed fields. The one-argument inflate delegates to the
 * three-argument form with no parent, which inflates and calls bind. bind looks up the child and
 * either builds the binding through the private constructor or throws naming the missing id.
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
import com.weltatra.xplayer.widget.ScrollDeleteView;

public final class ItemScollToDeletViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ScrollDeleteView scrollDeleteView;

  private ItemScollToDeletViewBinding(@NonNull LinearLayout rootView,
      @NonNull ScrollDeleteView scrollDeleteView) {
    this.rootView = rootView;
    this.scrollDeleteView = scrollDeleteView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemScollToDeletViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no layout params are generated for the root, and the view is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemScollToDeletViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_scoll_to_delet_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemScollToDeletViewBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.scrollDeleteView;
      ScrollDeleteView scrollDeleteView = ViewBindings.findChildViewById(rootView, id);
      if (scrollDeleteView == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails here with ClassCastException even after the child
      // was found.
      return new ItemScollToDeletViewBinding((LinearLayout) rootView, scrollDeleteView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
