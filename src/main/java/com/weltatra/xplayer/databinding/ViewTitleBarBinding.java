/*
 * Holds direct references to the views of a title-bar layout whose root is a RelativeLayout, so
 * callers can reach the back button, title text and right-side icons without repeated lookups. The
 * static bind method looks up each required child by resource id under the given root, in a fixed
 * order. It stops at the first child that is absent and throws an exception naming that id. Only
 * when every child is found does it call the private constructor. getRoot returns the same root
 * that bind received, which is also exposed as titleBarLayout.
 */
package com.weltatra.xplayer.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltatra.xplayer.R;
import com.weltatra.xplayer.widget.MyTextView;

public final class ViewTitleBarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout layoutRightBtns;

  @NonNull
  public final ImageView rightTitle;

  @NonNull
  public final ImageView titleBack;

  @NonNull
  public final MyTextView titleText;

  /**
   * Not a looked-up child: bind fills it with the root view cast to RelativeLayout, so it is the
   * same object as rootView.
   */
  @NonNull
  public final RelativeLayout titleBarLayout;

  @NonNull
  public final MyTextView tvRightText;

  @NonNull
  public final ImageView videoListMoreIv;

  @NonNull
  public final ImageView videoListShowType;

  @NonNull
  public final ImageView videoListSortIv;

  /**
   * Private, so instances come only from bind, which has already checked that every looked-up
   * argument is non-null.
   */
  private ViewTitleBarBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout layoutRightBtns, @NonNull ImageView rightTitle,
      @NonNull ImageView titleBack, @NonNull MyTextView titleText,
      @NonNull RelativeLayout titleBarLayout, @NonNull MyTextView tvRightText,
      @NonNull ImageView videoListMoreIv, @NonNull ImageView videoListShowType,
      @NonNull ImageView videoListSortIv) {
    this.rootView = rootView;
    this.layoutRightBtns = layoutRightBtns;
    this.rightTitle = rightTitle;
    this.titleBack = titleBack;
    this.titleText = titleText;
    this.titleBarLayout = titleBarLayout;
    this.tvRightText = tvRightText;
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
  public static ViewTitleBarBinding bind(@NonNull View rootView) {
    // Always holds the id of the most recent lookup, so after a break it identifies exactly the
    // view that was missing.
    int id;
    // Any break out of this labeled block skips the return and falls through to the exception code
    // below it.
    missingId: {
      id = R.id.layout_right_btns;
      LinearLayout layoutRightBtns = ViewBindings.findChildViewById(rootView, id);
      if (layoutRightBtns == null) {
        break missingId;
      }

      id = R.id.right_title;
      ImageView rightTitle = ViewBindings.findChildViewById(rootView, id);
      if (rightTitle == null) {
        break missingId;
      }

      id = R.id.title_back;
      ImageView titleBack = ViewBindings.findChildViewById(rootView, id);
      if (titleBack == null) {
        break missingId;
      }

      id = R.id.title_text;
      MyTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed in is not a RelativeLayout, even
      // when all child ids would be found.
      RelativeLayout titleBarLayout = (RelativeLayout) rootView;

      id = R.id.tv_right_text;
      MyTextView tvRightText = ViewBindings.findChildViewById(rootView, id);
      if (tvRightText == null) {
        break missingId;
      }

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

      return new ViewTitleBarBinding((RelativeLayout) rootView, layoutRightBtns, rightTitle,
          titleBack, titleText, titleBarLayout, tvRightText, videoListMoreIv, videoListShowType,
          videoListSortIv);
    }
    // getResourceName turns the numeric id into its readable resource name, so the message shows
    // which layout entry is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
