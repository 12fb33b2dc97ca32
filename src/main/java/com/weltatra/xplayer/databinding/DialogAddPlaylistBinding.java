/*
 * Wraps a view tree whose LinearLayout root is passed in. The class offers bind but no inflate, so
 * the caller inflates the layout first. bind resolves seven required children in order and wraps
 * the view_empty include in ViewEmptyBinding. It throws a NullPointerException naming the first ID
 * it cannot find.
 */
package com.weltatra.xplayer.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltatra.xplayer.R;
import com.weltatra.xplayer.widget.MyTextView;
import com.flyco.roundview.RoundTextView;

public final class DialogAddPlaylistBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivNewPlaylist;

  @NonNull
  public final LinearLayout layoutNewPlaylist;

  @NonNull
  public final RoundTextView rtvCancel;

  @NonNull
  public final RecyclerView rvPlaylist;

  @NonNull
  public final MyTextView tvNewPlaylist;

  @NonNull
  public final MyTextView tvTitle;

  /**
   * Binding for the included view_empty layout rather than the view itself. Its root is the view
   * found under R.id.view_empty.
   */
  @NonNull
  public final ViewEmptyBinding viewEmpty;

  private DialogAddPlaylistBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivNewPlaylist,
      @NonNull LinearLayout layoutNewPlaylist, @NonNull RoundTextView rtvCancel,
      @NonNull RecyclerView rvPlaylist, @NonNull MyTextView tvNewPlaylist,
      @NonNull MyTextView tvTitle, @NonNull ViewEmptyBinding viewEmpty) {
    this.rootView = rootView;
    this.ivNewPlaylist = ivNewPlaylist;
    this.layoutNewPlaylist = layoutNewPlaylist;
    this.rtvCancel = rtvCancel;
    this.rvPlaylist = rvPlaylist;
    this.tvNewPlaylist = tvNewPlaylist;
    this.tvTitle = tvTitle;
    this.viewEmpty = viewEmpty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddPlaylistBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup break to the throw with id still set to that
    // lookup's ID, so only the first absent view is reported.
    missingId: {
      id = R.id.iv_new_playlist;
      ImageView ivNewPlaylist = ViewBindings.findChildViewById(rootView, id);
      if (ivNewPlaylist == null) {
        break missingId;
      }

      id = R.id.layout_new_playlist;
      LinearLayout layoutNewPlaylist = ViewBindings.findChildViewById(rootView, id);
      if (layoutNewPlaylist == null) {
        break missingId;
      }

      id = R.id.rtv_cancel;
      RoundTextView rtvCancel = ViewBindings.findChildViewById(rootView, id);
      if (rtvCancel == null) {
        break missingId;
      }

      id = R.id.rv_playlist;
      RecyclerView rvPlaylist = ViewBindings.findChildViewById(rootView, id);
      if (rvPlaylist == null) {
        break missingId;
      }

      id = R.id.tv_new_playlist;
      MyTextView tvNewPlaylist = ViewBindings.findChildViewById(rootView, id);
      if (tvNewPlaylist == null) {
        break missingId;
      }

      id = R.id.tv_title;
      MyTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_empty;
      View viewEmpty = ViewBindings.findChildViewById(rootView, id);
      if (viewEmpty == null) {
        break missingId;
      }
      // Bound only after the other six lookups succeed, since view_empty is searched last.
      ViewEmptyBinding binding_viewEmpty = ViewEmptyBinding.bind(viewEmpty);

      // The cast requires the passed root to be a LinearLayout. Any other class throws
      // ClassCastException here.
      return new DialogAddPlaylistBinding((LinearLayout) rootView, ivNewPlaylist, layoutNewPlaylist,
          rtvCancel, rvPlaylist, tvNewPlaylist, tvTitle, binding_viewEmpty);
    }
    // For example, if rtv_cancel is absent, the two earlier lookups pass, id is left at
    // R.id.rtv_cancel and the message ends in id/rtv_cancel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
