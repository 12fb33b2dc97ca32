/*
 * Binds a folder-picker dialog layout rooted in a LinearLayout: a cancel RoundTextView, a
 * RecyclerView, a title MyTextView and an included empty-state layout wrapped in its own
 * ViewEmptyBinding. Only bind is offered, so the caller inflates first. The four children are
 * resolved in order, and the included view is bound through ViewEmptyBinding once it is found.
 */
package com.weltatra.xplayer.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltatra.xplayer.R;
import com.weltatra.xplayer.widget.MyTextView;
import com.flyco.roundview.RoundTextView;

public final class DialogMoveFolderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundTextView rtvCancel;

  @NonNull
  public final RecyclerView rvFolder;

  @NonNull
  public final MyTextView tvTitle;

  /**
   * This holds a nested binding rather than a view, so its children are reached through viewEmpty
   * and not through this class.
   */
  @NonNull
  public final ViewEmptyBinding viewEmpty;

  private DialogMoveFolderBinding(@NonNull LinearLayout rootView,
      @NonNull RoundTextView rtvCancel, @NonNull RecyclerView rvFolder,
      @NonNull MyTextView tvTitle, @NonNull ViewEmptyBinding viewEmpty) {
    this.rootView = rootView;
    this.rtvCancel = rtvCancel;
    this.rvFolder = rvFolder;
    this.tvTitle = tvTitle;
    this.viewEmpty = viewEmpty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMoveFolderBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.rtv_cancel;
      RoundTextView rtvCancel = ViewBindings.findChildViewById(rootView, id);
      if (rtvCancel == null) {
        break missingId;
      }

      id = R.id.rv_folder;
      RecyclerView rvFolder = ViewBindings.findChildViewById(rootView, id);
      if (rvFolder == null) {
        break missingId;
      }

      id = R.id.tv_title;
      MyTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_empty;
      // The include's root is found as a plain View. Its own children are checked only by the
      // nested bind below, which runs after this null check.
      View viewEmpty = ViewBindings.findChildViewById(rootView, id);
      if (viewEmpty == null) {
        break missingId;
      }
      // The nested holder is built before this class's constructor is called. Any failure raised
      // while binding the include escapes from here, not from the missing-id path below.
      ViewEmptyBinding binding_viewEmpty = ViewEmptyBinding.bind(viewEmpty);

      // The root is cast to LinearLayout without a check.
      return new DialogMoveFolderBinding((LinearLayout) rootView, rtvCancel, rvFolder, tvTitle,
          binding_viewEmpty);
    }
    // This path is reached only when one of the four top-level ids, up to and including view_empty
    // itself, was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
