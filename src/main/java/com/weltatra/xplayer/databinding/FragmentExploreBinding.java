/*
 * Binds the fragment_explore layout, a RelativeLayout root holding a RecyclerView and an included
 * empty-state view wrapped in its own ViewEmptyBinding. Both inflate methods end in bind, which
 * returns a holder only when both children are found and otherwise throws naming the missing ID.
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

public final class FragmentExploreBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView mainList;

  @NonNull
  public final ViewEmptyBinding emptyView;

  private FragmentExploreBinding(@NonNull RelativeLayout rootView, @NonNull RecyclerView mainList,
      @NonNull ViewEmptyBinding emptyView) {
    this.rootView = rootView;
    this.mainList = mainList;
    this.emptyView = emptyView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExploreBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout parameters from a container and is
    // left detached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExploreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_explore, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExploreBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.rv_main;
      RecyclerView mainList = ViewBindings.findChildViewById(rootView, id);
      if (mainList == null) {
        break missingId;
      }

      id = R.id.view_empty;
      // view_empty is looked up as a plain View and only then bound, so a missing include is
      // reported as view_empty before ViewEmptyBinding.bind runs.
      View viewEmpty = ViewBindings.findChildViewById(rootView, id);
      if (viewEmpty == null) {
        break missingId;
      }
      ViewEmptyBinding binding_viewEmpty = ViewEmptyBinding.bind(viewEmpty);

      // The cast requires the bound root to be a RelativeLayout and runs only after both lookups
      // succeed.
      return new FragmentExploreBinding((RelativeLayout) rootView, mainList, binding_viewEmpty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
