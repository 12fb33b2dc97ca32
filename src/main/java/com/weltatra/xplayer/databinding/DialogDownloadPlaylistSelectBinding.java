/*
 * Binds a seven-child dialog layout rooted in a ConstraintLayout to a holder of public final
 * fields: four MyTextViews, an ImageView, a RecyclerView and a plain View. Callers inflate the
 * layout themselves, because only bind is offered. bind checks the children in a fixed order, from
 * dialogEdittext to tvVideoDuration, and the first missing one aborts the bind with a
 * NullPointerException carrying its resource name.
 */
package com.weltatra.xplayer.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltatra.xplayer.R;
import com.weltatra.xplayer.widget.MyTextView;

public final class DialogDownloadPlaylistSelectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MyTextView dialogEdittext;

  @NonNull
  public final MyTextView dialogFileType;

  @NonNull
  public final MyTextView downloadOk;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final View line1;

  @NonNull
  public final RecyclerView rvMediaList;

  @NonNull
  public final MyTextView tvVideoDuration;

  private DialogDownloadPlaylistSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull MyTextView dialogEdittext, @NonNull MyTextView dialogFileType,
      @NonNull MyTextView downloadOk, @NonNull ImageView ivCover, @NonNull View line1,
      @NonNull RecyclerView rvMediaList, @NonNull MyTextView tvVideoDuration) {
    this.rootView = rootView;
    this.dialogEdittext = dialogEdittext;
    this.dialogFileType = dialogFileType;
    this.downloadOk = downloadOk;
    this.ivCover = ivCover;
    this.line1 = line1;
    this.rvMediaList = rvMediaList;
    this.tvVideoDuration = tvVideoDuration;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDownloadPlaylistSelectBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // A break from any null check below leaves this block early, so the holder is built only when
    // all seven lookups succeed.
    missingId: {
      // Here dialogEdittext is looked up under the id dialogEdittext as a MyTextView. Because the
      // generic result is assigned to a typed local, a view of another class under this id throws
      // ClassCastException rather than returning null.
      id = R.id.dialogEdittext;
      MyTextView dialogEdittext = ViewBindings.findChildViewById(rootView, id);
      if (dialogEdittext == null) {
        break missingId;
      }

      id = R.id.dialog_file_type;
      MyTextView dialogFileType = ViewBindings.findChildViewById(rootView, id);
      if (dialogFileType == null) {
        break missingId;
      }

      id = R.id.download_ok;
      MyTextView downloadOk = ViewBindings.findChildViewById(rootView, id);
      if (downloadOk == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      // line1 is typed as a plain View, so any view class with this id satisfies the lookup.
      id = R.id.line1;
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.rv_media_list;
      RecyclerView rvMediaList = ViewBindings.findChildViewById(rootView, id);
      if (rvMediaList == null) {
        break missingId;
      }

      id = R.id.tv_video_duration;
      MyTextView tvVideoDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoDuration == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout, or this cast throws ClassCastException after
      // every child lookup has passed.
      return new DialogDownloadPlaylistSelectBinding((ConstraintLayout) rootView, dialogEdittext,
          dialogFileType, downloadOk, ivCover, line1, rvMediaList, tvVideoDuration);
    }
    // id still holds the value set just before the failing lookup, so the message names exactly
    // the view that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
