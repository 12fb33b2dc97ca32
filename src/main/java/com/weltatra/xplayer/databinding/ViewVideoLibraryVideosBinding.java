/*
 * Binds a video-list layout with a RelativeLayout root, exposing an info label, the video
 * RecyclerView and three icons for more options, display type and sorting. bind first casts the
 * root, then looks up the five children by id in order. It throws, naming the first missing id, or
 * builds the binding when all are present. The three icon ids match those used by
 * ViewTitleBarBinding, so the same id names must resolve here as well.
 */
package com.weltatra.xplayer.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltatra.xplayer.R;
import com.flyco.roundview.RoundTextView;

public final class ViewVideoLibraryVideosBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout rootContainer;

  @NonNull
  public final RoundTextView rtvAllVideoInfo;

  @NonNull
  public final RecyclerView rvVideoList;

  @NonNull
  public final ImageView videoListMoreIv;

  @NonNull
  public final ImageView videoListShowType;

  @NonNull
  public final ImageView videoListSortIv;

  private ViewVideoLibraryVideosBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rootContainer, @NonNull RoundTextView rtvAllVideoInfo,
      @NonNull RecyclerView rvVideoList, @NonNull ImageView videoListMoreIv,
      @NonNull ImageView videoListShowType, @NonNull ImageView videoListSortIv) {
    this.rootView = rootView;
    this.rootContainer = rootContainer;
    this.rtvAllVideoInfo = rtvAllVideoInfo;
    this.rvVideoList = rvVideoList;
    this.videoListMoreIv = videoListMoreIv;
    this.videoListShowType = videoListShowType;
    this.videoListSortIv = videoListSortIv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVideoLibraryVideosBinding bind(@NonNull View rootView) {
    // Set before each lookup, so when a lookup fails it still names the child that could not be
    // found.
    int id;
    missingId: {
      // Unlike the other bindings, this cast happens before any lookup, so a root of another type
      // fails with ClassCastException before any id is checked.
      RelativeLayout rootContainer = (RelativeLayout) rootView;

      id = R.id.rtv_all_video_info;
      RoundTextView rtvAllVideoInfo = ViewBindings.findChildViewById(rootView, id);
      if (rtvAllVideoInfo == null) {
        break missingId;
      }

      id = R.id.rv_video_list;
      RecyclerView rvVideoList = ViewBindings.findChildViewById(rootView, id);
      if (rvVideoList == null) {
        break missingId;
      }

      // Same id as the title bar's more icon; the lookup searches only under this root, so it
      // finds this layout's own view.
      id = R.id.video_list_more_iv;
      ImageView videoListMoreIv = ViewBindings.findChildViewById(rootView, id);
      if (videoListMoreIv == null) {
        break missingId;
      }

      id = R.id.video_list_show_type;
      ImageView videoListShowType = ViewBindings.findChildViewById(rootView, id);
      if (videoListShowType == null) {
        break missingId;
      }

      id = R.id.video_list_sort_iv;
      ImageView videoListSortIv = ViewBindings.findChildViewById(rootView, id);
      if (videoListSortIv == null) {
        break missingId;
      }

      return new ViewVideoLibraryVideosBinding((RelativeLayout) rootView, rootContainer,
          rtvAllVideoInfo, rvVideoList, videoListMoreIv, videoListShowType, videoListSortIv);
    }
    // getResourceName turns the id into a readable name so the exception shows which required view
    // the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
