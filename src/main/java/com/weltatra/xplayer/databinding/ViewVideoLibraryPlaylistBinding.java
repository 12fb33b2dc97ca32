/*
 * Binds a playlist layout with a RelativeLayout root, exposing the new-playlist row and the
 * RecyclerView of playlists. bind looks up both children by id and throws, naming the first
 * missing id, if either is absent; otherwise the binding wraps the root, which also serves as
 * rootContainer.
 */
package com.weltatra.xplayer.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltatra.xplayer.R;

public final class ViewVideoLibraryPlaylistBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout layoutNewPlaylist;

  @NonNull
  public final RelativeLayout rootContainer;

  @NonNull
  public final RecyclerView rvPlaylist;

  private ViewVideoLibraryPlaylistBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout layoutNewPlaylist, @NonNull RelativeLayout rootContainer,
      @NonNull RecyclerView rvPlaylist) {
    this.rootView = rootView;
    this.layoutNewPlaylist = layoutNewPlaylist;
    this.rootContainer = rootContainer;
    this.rvPlaylist = rvPlaylist;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVideoLibraryPlaylistBinding bind(@NonNull View rootView) {
    int id;
    // A break from this labeled block leaves id equal to the missing child's id, which is then
    // used to build the exception message.
    missingId: {
      id = R.id.layout_new_playlist;
      LinearLayout layoutNewPlaylist = ViewBindings.findChildViewById(rootView, id);
      if (layoutNewPlaylist == null) {
        break missingId;
      }

      // Taken from the root instead of a lookup, so it is the same object as rootView; the cast
      // fails if the root is another type.
      RelativeLayout rootContainer = (RelativeLayout) rootView;

      id = R.id.rv_playlist;
      RecyclerView rvPlaylist = ViewBindings.findChildViewById(rootView, id);
      if (rvPlaylist == null) {
        break missingId;
      }

      return new ViewVideoLibraryPlaylistBinding((RelativeLayout) rootView, layoutNewPlaylist,
          rootContainer, rvPlaylist);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
