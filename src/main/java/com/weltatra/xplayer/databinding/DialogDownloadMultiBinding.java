/*
 * Wraps an included view tree holding a RecyclerView and a MyTextView title. It has bind only, and
 * DialogDownloadBinding calls it on the view found under multi_select_view. bind looks up both
 * children and throws naming the first absent ID.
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

public final class DialogDownloadMultiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvVideoList;

  @NonNull
  public final MyTextView view3Title;

  private DialogDownloadMultiBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvVideoList, @NonNull MyTextView view3Title) {
    this.rootView = rootView;
    this.rvVideoList = rvVideoList;
    this.view3Title = view3Title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDownloadMultiBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rv_video_list;
      RecyclerView rvVideoList = ViewBindings.findChildViewById(rootView, id);
      if (rvVideoList == null) {
        break missingId;
      }

      id = R.id.view3_title;
      MyTextView view3Title = ViewBindings.findChildViewById(rootView, id);
      if (view3Title == null) {
        break missingId;
      }

      // Both lookups succeeded. The passed view must be a LinearLayout or the cast throws
      // ClassCastException.
      return new DialogDownloadMultiBinding((LinearLayout) rootView, rvVideoList, view3Title);
    }
    // If rv_video_list is absent, view3_title is never searched and the message ends in
    // id/rv_video_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
