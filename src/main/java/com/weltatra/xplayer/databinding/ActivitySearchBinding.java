/*
 * Inflates or wraps the search screen layout and keeps typed references to its parts. The parts
 * are a ConstraintLayout root, an EditText, an ImageView, a RoundLinearLayout, a RecyclerView, a
 * MyTextView and an included sub-layout exposed as a ViewEmptyBinding. Both inflate overloads
 * delegate to bind, which checks the required ids in a fixed order and throws on the first one
 * missing. The nested binding is built from the child found under view_empty, so callers reach
 * that sub-layout's views through the viewEmpty field.
 */
package com.weltatra.xplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltatra.xplayer.R;
import com.weltatra.xplayer.widget.MyTextView;
import com.flyco.roundview.RoundLinearLayout;

public final class ActivitySearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etInput;

  @NonNull
  public final ImageView ivClearInput;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final RoundLinearLayout layoutSearch;

  @NonNull
  public final RecyclerView rvMain;

  @NonNull
  public final MyTextView tvClose;

  /**
   * Unlike the other fields, this holds a binding object rather than a view, and the sub-layout's
   * views are reached through it.
   */
  @NonNull
  public final ViewEmptyBinding viewEmpty;

  private ActivitySearchBinding(@NonNull ConstraintLayout rootView, @NonNull EditText etInput,
      @NonNull ImageView ivClearInput, @NonNull ConstraintLayout container,
      @NonNull RoundLinearLayout layoutSearch, @NonNull RecyclerView rvMain,
      @NonNull MyTextView tvClose, @NonNull ViewEmptyBinding viewEmpty) {
    this.rootView = rootView;
    this.etInput = etInput;
    this.ivClearInput = ivClearInput;
    this.container = container;
    this.layoutSearch = layoutSearch;
    this.rvMain = rvMain;
    this.tvClose = tvClose;
    this.viewEmpty = viewEmpty;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so attaching the result to a view hierarchy is left to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here. Adding to it happens explicitly below, which
    // requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    // Checks run in this order: et_input, iv_clear_input, layout_search, rv_main, tv_close,
    // view_empty. The first one missing is the one named in the exception, and later ids are never
    // looked up.
    missingId: {
      id = R.id.et_input;
      EditText etInput = ViewBindings.findChildViewById(rootView, id);
      if (etInput == null) {
        break missingId;
      }

      id = R.id.iv_clear_input;
      ImageView ivClearInput = ViewBindings.findChildViewById(rootView, id);
      if (ivClearInput == null) {
        break missingId;
      }

      // The root itself is taken as container, cast to ConstraintLayout; a root of any other type
      // throws ClassCastException here.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.layout_search;
      RoundLinearLayout layoutSearch = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearch == null) {
        break missingId;
      }

      id = R.id.rv_main;
      RecyclerView rvMain = ViewBindings.findChildViewById(rootView, id);
      if (rvMain == null) {
        break missingId;
      }

      id = R.id.tv_close;
      MyTextView tvClose = ViewBindings.findChildViewById(rootView, id);
      if (tvClose == null) {
        break missingId;
      }

      id = R.id.view_empty;
      // Fetched as a plain View, because it is handed to ViewEmptyBinding.bind instead of being
      // stored directly.
      View viewEmpty = ViewBindings.findChildViewById(rootView, id);
      if (viewEmpty == null) {
        break missingId;
      }
      // Runs only after the null check above, so ViewEmptyBinding.bind never receives null from
      // this method.
      ViewEmptyBinding binding_viewEmpty = ViewEmptyBinding.bind(viewEmpty);

      return new ActivitySearchBinding((ConstraintLayout) rootView, etInput, ivClearInput,
          container, layoutSearch, rvMain, tvClose, binding_viewEmpty);
    }
    // Only reached by a break, with id still holding the failed lookup's id, which is converted to
    // its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
