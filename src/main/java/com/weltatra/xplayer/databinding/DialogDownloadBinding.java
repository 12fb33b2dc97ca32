/*
 * Binds the dialog_download layout, whose LinearLayout root holds title texts, a progress bar with
 * its text, two ConstraintLayout sections and four included sub-layouts. inflate creates the tree
 * and passes its root to bind. bind looks up twelve required children in order and wraps each
 * include in its own binding class as soon as it is found. The first absent ID stops the process
 * with a NullPointerException naming it. The nested bind calls run in the middle of the sequence,
 * before later outer views are searched.
 */
package com.weltatra.xplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltatra.xplayer.R;
import com.weltatra.xplayer.widget.MyTextView;

public final class DialogDownloadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * contentView and loadingView are both ConstraintLayout sections of the root, so the view under
   * each ID must be a ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout contentView;

  @NonNull
  public final ImageView ivNetType;

  @NonNull
  public final ConstraintLayout loadingView;

  /**
   * Binding object for the multi_select_view include, built by DialogDownloadMultiBinding.bind.
   * Its rvVideoList and view3Title are reached through it.
   */
  @NonNull
  public final DialogDownloadMultiBinding multiSelectView;

  @NonNull
  public final DialogDownloadPlaylistSelectBinding playlistSelectView;

  @NonNull
  public final DialogDownloadPlaylistBinding playlistView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final MyTextView tvProgressText;

  @NonNull
  public final MyTextView tvTitle;

  @NonNull
  public final MyTextView tvTitleSub;

  @NonNull
  public final DialogDownloadVideoBinding videoView;

  @NonNull
  public final View viewLine;

  private DialogDownloadBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout contentView, @NonNull ImageView ivNetType,
      @NonNull ConstraintLayout loadingView, @NonNull DialogDownloadMultiBinding multiSelectView,
      @NonNull DialogDownloadPlaylistSelectBinding playlistSelectView,
      @NonNull DialogDownloadPlaylistBinding playlistView, @NonNull ProgressBar progressBar,
      @NonNull MyTextView tvProgressText, @NonNull MyTextView tvTitle,
      @NonNull MyTextView tvTitleSub, @NonNull DialogDownloadVideoBinding videoView,
      @NonNull View viewLine) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.ivNetType = ivNetType;
    this.loadingView = loadingView;
    this.multiSelectView = multiSelectView;
    this.playlistSelectView = playlistSelectView;
    this.playlistView = playlistView;
    this.progressBar = progressBar;
    this.tvProgressText = tvProgressText;
    this.tvTitle = tvTitle;
    this.tvTitleSub = tvTitleSub;
    this.videoView = videoView;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, leaving the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return this layout's root. With attachToParent true, the
    // root is added by hand and parent must be non-null.
    View root = inflater.inflate(R.layout.dialog_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDownloadBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks to the throw with id still holding that lookup's ID, so only the
    // first absent view is named.
    missingId: {
      id = R.id.content_view;
      ConstraintLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.iv_net_type;
      ImageView ivNetType = ViewBindings.findChildViewById(rootView, id);
      if (ivNetType == null) {
        break missingId;
      }

      id = R.id.loading_view;
      ConstraintLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.multi_select_view;
      View multiSelectView = ViewBindings.findChildViewById(rootView, id);
      if (multiSelectView == null) {
        break missingId;
      }
      // DialogDownloadMultiBinding.bind checks rv_video_list and view3_title inside the include
      // and throws its own missing-view error. It also requires the include's root to be a
      // LinearLayout. A gap there is therefore reported before playlist_select_view is searched.
      DialogDownloadMultiBinding binding_multiSelectView = DialogDownloadMultiBinding.bind(multiSelectView);

      id = R.id.playlist_select_view;
      View playlistSelectView = ViewBindings.findChildViewById(rootView, id);
      if (playlistSelectView == null) {
        break missingId;
      }
      // Same pattern for this include: found by its include ID, then bound right away.
      DialogDownloadPlaylistSelectBinding binding_playlistSelectView = DialogDownloadPlaylistSelectBinding.bind(playlistSelectView);

      id = R.id.playlist_view;
      View playlistView = ViewBindings.findChildViewById(rootView, id);
      if (playlistView == null) {
        break missingId;
      }
      DialogDownloadPlaylistBinding binding_playlistView = DialogDownloadPlaylistBinding.bind(playlistView);

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_progress_text;
      MyTextView tvProgressText = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      MyTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_title_sub;
      MyTextView tvTitleSub = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleSub == null) {
        break missingId;
      }

      id = R.id.video_view;
      View videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }
      // The fourth include, bound before the last outer lookup for view_line.
      DialogDownloadVideoBinding binding_videoView = DialogDownloadVideoBinding.bind(videoView);

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // Reached only when all twelve lookups and the four nested binds succeeded. The root must be
      // a LinearLayout for the cast.
      return new DialogDownloadBinding((LinearLayout) rootView, contentView, ivNetType, loadingView,
          binding_multiSelectView, binding_playlistSelectView, binding_playlistView, progressBar,
          tvProgressText, tvTitle, tvTitleSub, binding_videoView, viewLine);
    }
    // For example, a missing tv_title_sub leaves id at R.id.tv_title_sub, so the message ends in
    // id/tv_title_sub.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
