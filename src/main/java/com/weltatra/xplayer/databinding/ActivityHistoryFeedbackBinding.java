/*
 * Binds the activity_history_feedback layout: a RecyclerView, a SmartRefreshLayout, and two
 * included parts, an empty view and a title bar, each wrapped in its own binding class. inflate
 * creates the tree and calls bind. bind searches the four ids in order, builds the nested bindings
 * as it goes, and constructs the object only if all four are present.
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
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityHistoryFeedbackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Nested ViewEmptyBinding for the empty_layout view rather than the view itself.
   */
  @NonNull
  public final ViewEmptyBinding emptyLayout;

  @NonNull
  public final RecyclerView historyRv;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final ViewTitleBarBinding titleBar;

  private ActivityHistoryFeedbackBinding(@NonNull LinearLayout rootView,
      @NonNull ViewEmptyBinding emptyLayout, @NonNull RecyclerView historyRv,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull ViewTitleBarBinding titleBar) {
    this.rootView = rootView;
    this.emptyLayout = emptyLayout;
    this.historyRv = historyRv;
    this.refreshLayout = refreshLayout;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHistoryFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating into no parent: the root is left detached and gets no container layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHistoryFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_history_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHistoryFeedbackBinding bind(@NonNull View rootView) {
    // Any child view that is not found breaks out with its id.
    int id;
    missingId: {
      id = R.id.empty_layout;
      View emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }
      ViewEmptyBinding binding_emptyLayout = ViewEmptyBinding.bind(emptyLayout);

      id = R.id.history_rv;
      RecyclerView historyRv = ViewBindings.findChildViewById(rootView, id);
      if (historyRv == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      // A view found under refreshLayout that is not a SmartRefreshLayout fails this assignment
      // with ClassCastException rather than reaching the missing-id path.
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.title_bar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      ViewTitleBarBinding binding_titleBar = ViewTitleBarBinding.bind(titleBar);

      // The root cast comes after all lookups, so a root that is not a LinearLayout throws
      // ClassCastException instead of the missing-view message.
      return new ActivityHistoryFeedbackBinding((LinearLayout) rootView, binding_emptyLayout,
          historyRv, refreshLayout, binding_titleBar);
    }
    // If both history_rv and title_bar are absent, only history_rv is named, because the search
    // stops at the first miss.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
