/*
 * Collects typed references to the views of the activity_web_tag_list layout. The inflate
 * overloads create the view tree and hand its root to bind, and bind can also be called on a root
 * inflated elsewhere. bind looks up eight required views in a fixed order and returns an instance
 * only when every one is found; otherwise it throws, naming the first absent ID. The title bar and
 * view_empty includes are held as their own binding objects rather than as raw views.
 */
package com.weltatra.xplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltatra.xplayer.R;
import com.weltatra.xplayer.widget.MyTextView;
import com.weltatra.xplayer.widget.overview.Overview;

public final class ActivityWebTagListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bgBottom;

  @NonNull
  public final ImageView ivAdd;

  @NonNull
  public final RecyclerView rvMain;

  @NonNull
  public final Overview svType;

  /**
   * Binding for the included title bar. Its root is the view found under R.id.title_bar, and its
   * children are reached through this object.
   */
  @NonNull
  public final ViewTitleBarBinding titleBar;

  @NonNull
  public final MyTextView tvCloseAll;

  @NonNull
  public final MyTextView tvFinish;

  @NonNull
  public final ViewEmptyBinding viewEmpty;

  private ActivityWebTagListBinding(@NonNull ConstraintLayout rootView, @NonNull View bgBottom,
      @NonNull ImageView ivAdd, @NonNull RecyclerView rvMain, @NonNull Overview svType,
      @NonNull ViewTitleBarBinding titleBar, @NonNull MyTextView tvCloseAll,
      @NonNull MyTextView tvFinish, @NonNull ViewEmptyBinding viewEmpty) {
    this.rootView = rootView;
    this.bgBottom = bgBottom;
    this.ivAdd = ivAdd;
    this.rvMain = rvMain;
    this.svType = svType;
    this.titleBar = titleBar;
    this.tvCloseAll = tvCloseAll;
    this.tvFinish = tvFinish;
    this.viewEmpty = viewEmpty;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebTagListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflated root gets no parent-derived layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebTagListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout's own root, not parent, while parent
    // still supplies layout params. When attachToParent is true, parent must be non-null or
    // addView throws.
    View root = inflater.inflate(R.layout.activity_web_tag_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebTagListBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before searching. Any break jumps past the return to the throw
    // with id naming the first view not found, and the later views are not searched.
    missingId: {
      id = R.id.bg_bottom;
      View bgBottom = ViewBindings.findChildViewById(rootView, id);
      if (bgBottom == null) {
        break missingId;
      }

      id = R.id.iv_add;
      ImageView ivAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.rv_main;
      RecyclerView rvMain = ViewBindings.findChildViewById(rootView, id);
      if (rvMain == null) {
        break missingId;
      }

      id = R.id.sv_type;
      Overview svType = ViewBindings.findChildViewById(rootView, id);
      if (svType == null) {
        break missingId;
      }

      id = R.id.title_bar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // The include's root is found by its include ID and then wrapped by
      // ViewTitleBarBinding.bind.
      ViewTitleBarBinding binding_titleBar = ViewTitleBarBinding.bind(titleBar);

      id = R.id.tv_closeALl;
      MyTextView tvCloseAll = ViewBindings.findChildViewById(rootView, id);
      if (tvCloseAll == null) {
        break missingId;
      }

      id = R.id.tv_finish;
      MyTextView tvFinish = ViewBindings.findChildViewById(rootView, id);
      if (tvFinish == null) {
        break missingId;
      }

      id = R.id.view_empty;
      View viewEmpty = ViewBindings.findChildViewById(rootView, id);
      if (viewEmpty == null) {
        break missingId;
      }
      ViewEmptyBinding binding_viewEmpty = ViewEmptyBinding.bind(viewEmpty);

      // The cast requires a ConstraintLayout root. Another root class fails here with
      // ClassCastException, not with the missing-view error.
      return new ActivityWebTagListBinding((ConstraintLayout) rootView, bgBottom, ivAdd, rvMain,
          svType, binding_titleBar, tvCloseAll, tvFinish, binding_viewEmpty);
    }
    // getResourceName gives a package:type/entry name, so a missing rv_main yields a message
    // ending in id/rv_main.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
