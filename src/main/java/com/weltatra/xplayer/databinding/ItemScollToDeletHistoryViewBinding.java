/*
 * Inflates or wraps the item_scoll_to_delet_history_view layout, a LinearLayout root holding one
 * ScrollDeleteView, and exposes that child as a typed field. Both inflate overloads end in bind.
 * bind finds the child by id and either builds the binding through the private constructor or
 * throws when the child is absent.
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

/**
 * 可滑动删除的历史记录item
 */
public final class ItemScollToDeletHistoryViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ScrollDeleteView scrollDeleteView;

  private ItemScollToDeletHistoryViewBinding(@NonNull LinearLayout rootView,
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
  public static ItemScollToDeletHistoryViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater creates no layout params for the root, so layout attributes
    // on the root are not turned into params and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemScollToDeletHistoryViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_scoll_to_delet_history_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemScollToDeletHistoryViewBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.scrollDeleteView;
      ScrollDeleteView scrollDeleteView = ViewBindings.findChildViewById(rootView, id);
      if (scrollDeleteView == null) {
        break missingId;
      }

      // Only one child is required, so the single break above is the only way to reach the error
      // below.
      return new ItemScollToDeletHistoryViewBinding((LinearLayout) rootView, scrollDeleteView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
