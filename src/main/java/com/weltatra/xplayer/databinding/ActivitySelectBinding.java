/*
 * Inflates or wraps the select screen layout and keeps typed references to its parts. These are
 * five sub-layouts each wrapped in a ViewSelectBottomButtonBinding, an included title bar wrapped
 * in a ViewTitleBarBinding, a RoundLinearLayout, a RecyclerView, a RoundFrameLayout and the
 * RelativeLayout root. Both inflate overloads finish in bind, which checks nine ids in a fixed
 * order and throws on the first one missing. Because the five sub-bindings share one type, each
 * field is told apart only by the include id it was bound from.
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
import com.flyco.roundview.RoundFrameLayout;
import com.flyco.roundview.RoundLinearLayout;

public final class ActivitySelectBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Bound from include_collect. The delete, move, playlist and share fields below follow the same
   * pattern, each with its own include_ id.
   */
  @NonNull
  public final ViewSelectBottomButtonBinding collect;

  @NonNull
  public final ViewSelectBottomButtonBinding delete;

  @NonNull
  public final ViewSelectBottomButtonBinding move;

  @NonNull
  public final ViewSelectBottomButtonBinding playlist;

  @NonNull
  public final ViewSelectBottomButtonBinding share;

  /**
   * Bound from include_title and holds a binding object, not the view itself.
   */
  @NonNull
  public final ViewTitleBarBinding titleBar;

  @NonNull
  public final RoundLinearLayout layoutBottom;

  /**
   * Refers to the root itself, not to a looked-up child.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final RecyclerView rvVideoList;

  @NonNull
  public final RoundFrameLayout viewCover;

  /**
   * Five parameters share one type, so callers must keep this exact order. A swapped argument
   * would still compile but put a sub-layout in the wrong field.
   */
  private ActivitySelectBinding(@NonNull RelativeLayout rootView,
      @NonNull ViewSelectBottomButtonBinding collect,
      @NonNull ViewSelectBottomButtonBinding delete, @NonNull ViewSelectBottomButtonBinding move,
      @NonNull ViewSelectBottomButtonBinding playlist, @NonNull ViewSelectBottomButtonBinding share,
      @NonNull ViewTitleBarBinding titleBar, @NonNull RoundLinearLayout layoutBottom,
      @NonNull RelativeLayout container, @NonNull RecyclerView rvVideoList,
      @NonNull RoundFrameLayout viewCover) {
    this.rootView = rootView;
    this.collect = collect;
    this.delete = delete;
    this.move = move;
    this.playlist = playlist;
    this.share = share;
    this.titleBar = titleBar;
    this.layoutBottom = layoutBottom;
    this.container = container;
    this.rvVideoList = rvVideoList;
    this.viewCover = viewCover;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached from any parent; the caller is responsible for adding the root to a
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached. When attachToParent is true, the parent must be non-null,
    // because it receives addView next.
    View root = inflater.inflate(R.layout.activity_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    // Lookup order is the five include_ ids, then include_title, layout_bottom, rv_video_list and
    // view_cover. For example, if include_move and view_cover are both absent, the exception names
    // include_move.
    missingId: {
      id = R.id.include_collect;
      View includeCollect = ViewBindings.findChildViewById(rootView, id);
      if (includeCollect == null) {
        break missingId;
      }
      // Each sub-binding is created right after its own null check. If a later id is missing, bind
      // still throws, and the sub-bindings made so far are dropped.
      ViewSelectBottomButtonBinding binding_collect = ViewSelectBottomButtonBinding.bind(includeCollect);

      id = R.id.include_delete;
      View includeDelete = ViewBindings.findChildViewById(rootView, id);
      if (includeDelete == null) {
        break missingId;
      }
      ViewSelectBottomButtonBinding binding_delete = ViewSelectBottomButtonBinding.bind(includeDelete);

      id = R.id.include_move;
      View includeMove = ViewBindings.findChildViewById(rootView, id);
      if (includeMove == null) {
        break missingId;
      }
      ViewSelectBottomButtonBinding binding_move = ViewSelectBottomButtonBinding.bind(includeMove);

      id = R.id.include_playlist;
      View includePlaylist = ViewBindings.findChildViewById(rootView, id);
      if (includePlaylist == null) {
        break missingId;
      }
      ViewSelectBottomButtonBinding binding_playlist = ViewSelectBottomButtonBinding.bind(includePlaylist);

      id = R.id.include_share;
      View includeShare = ViewBindings.findChildViewById(rootView, id);
      if (includeShare == null) {
        break missingId;
      }
      ViewSelectBottomButtonBinding binding_share = ViewSelectBottomButtonBinding.bind(includeShare);

      id = R.id.include_title;
      View includeTitle = ViewBindings.findChildViewById(rootView, id);
      if (includeTitle == null) {
        break missingId;
      }
      ViewTitleBarBinding binding_titleBar = ViewTitleBarBinding.bind(includeTitle);

      id = R.id.layout_bottom;
      RoundLinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      // Requires the inflated root to be a RelativeLayout; otherwise this cast throws
      // ClassCastException after the earlier lookups have already succeeded.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.rv_video_list;
      RecyclerView rvVideoList = ViewBindings.findChildViewById(rootView, id);
      if (rvVideoList == null) {
        break missingId;
      }

      id = R.id.view_cover;
      RoundFrameLayout viewCover = ViewBindings.findChildViewById(rootView, id);
      if (viewCover == null) {
        break missingId;
      }

      // The argument order mirrors the constructor's parameters. A swap among the five same-typed
      // bindings would compile without error.
      return new ActivitySelectBinding((RelativeLayout) rootView, binding_collect, binding_delete,
          binding_move, binding_playlist, binding_share, binding_titleBar, layoutBottom, container,
          rvVideoList, viewCover);
    }
    // Only reached through a break; the stored id is turned into its resource name so the message
    // identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
