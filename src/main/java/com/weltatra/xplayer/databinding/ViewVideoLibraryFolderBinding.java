/*
 * Binds a folder-list layout with a RelativeLayout root, exposing the new-folder row and the
 * RecyclerView that shows the folders. bind checks both child ids and throws naming the first one
 * missing; otherwise it builds the binding, with the root itself serving as rootContainer.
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

public final class ViewVideoLibraryFolderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout layoutNewFolder;

  @NonNull
  public final RelativeLayout rootContainer;

  @NonNull
  public final RecyclerView rvFolderList;

  private ViewVideoLibraryFolderBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout layoutNewFolder, @NonNull RelativeLayout rootContainer,
      @NonNull RecyclerView rvFolderList) {
    this.rootView = rootView;
    this.layoutNewFolder = layoutNewFolder;
    this.rootContainer = rootContainer;
    this.rvFolderList = rvFolderList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVideoLibraryFolderBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks here with id still set to the missing view's id, and the code
    // below reports it.
    missingId: {
      id = R.id.layout_new_folder;
      LinearLayout layoutNewFolder = ViewBindings.findChildViewById(rootView, id);
      if (layoutNewFolder == null) {
        break missingId;
      }

      // The root is reused rather than looked up, so rootContainer and rootView are the same
      // object; a non-RelativeLayout root fails this cast.
      RelativeLayout rootContainer = (RelativeLayout) rootView;

      id = R.id.rv_folder_list;
      RecyclerView rvFolderList = ViewBindings.findChildViewById(rootView, id);
      if (rvFolderList == null) {
        break missingId;
      }

      return new ViewVideoLibraryFolderBinding((RelativeLayout) rootView, layoutNewFolder,
          rootContainer, rvFolderList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
