/*
 * Binds the largest dialog layout here, rooted in a LinearLayout, to a holder of fourteen public
 * final child references. The children include a nested ConstraintLayout and NestedScrollView, an
 * EditText, two confirm-style MyTextViews, a RecyclerView and two plain Views. Only bind is
 * provided, so the caller supplies an inflated root. bind resolves the children one by one in
 * declaration order and builds the holder only if all fourteen are present; otherwise it throws,
 * naming the first id that came back null.
 */
package com.weltatra.xplayer.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltatra.xplayer.R;
import com.weltatra.xplayer.widget.MyTextView;

public final class DialogDownloadVideoBinding implements ViewBinding {
  /**
   * This is the private root returned by getRoot. Every other field is a descendant found by id
   * under it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final NestedScrollView constraintScroll;

  @NonNull
  public final EditText dialogEdittext;

  @NonNull
  public final MyTextView dialogFileType;

  @NonNull
  public final MyTextView downloadOk;

  @NonNull
  public final MyTextView downloadOk2;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final LinearLayout rlBtn;

  @NonNull
  public final RecyclerView rvMediaList;

  @NonNull
  public final MyTextView tvAdTip;

  @NonNull
  public final MyTextView tvFileExit;

  @NonNull
  public final MyTextView tvVideoDuration;

  @NonNull
  public final View viewLine1;

  @NonNull
  public final MyTextView visitWeb;

  private DialogDownloadVideoBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull NestedScrollView constraintScroll,
      @NonNull EditText dialogEdittext, @NonNull MyTextView dialogFileType,
      @NonNull MyTextView downloadOk, @NonNull MyTextView downloadOk2, @NonNull ImageView ivCover,
      @NonNull LinearLayout rlBtn, @NonNull RecyclerView rvMediaList, @NonNull MyTextView tvAdTip,
      @NonNull MyTextView tvFileExit, @NonNull MyTextView tvVideoDuration, @NonNull View viewLine1,
      @NonNull MyTextView visitWeb) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.constraintScroll = constraintScroll;
    this.dialogEdittext = dialogEdittext;
    this.dialogFileType = dialogFileType;
    this.downloadOk = downloadOk;
    this.downloadOk2 = downloadOk2;
    this.ivCover = ivCover;
    this.rlBtn = rlBtn;
    this.rvMediaList = rvMediaList;
    this.tvAdTip = tvAdTip;
    this.tvFileExit = tvFileExit;
    this.tvVideoDuration = tvVideoDuration;
    this.viewLine1 = viewLine1;
    this.visitWeb = visitWeb;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDownloadVideoBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Every one of the fourteen lookups below can break out of this block. Code after the block is
    // reached only on a failed lookup, never after a successful construction.
    missingId: {
      // constraintLayout and constraintScroll are searched for anywhere beneath the root.
      // findChildViewById walks the whole subtree, not just direct children, so their nesting
      // depth does not matter.
      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.constraintScroll;
      NestedScrollView constraintScroll = ViewBindings.findChildViewById(rootView, id);
      if (constraintScroll == null) {
        break missingId;
      }

      // Unlike the select dialog, this dialogEdittext comes from the id dialog_edittext and is
      // typed EditText. The view with this id must be an EditText or a subclass, or the typed
      // assignment throws ClassCastException.
      id = R.id.dialog_edittext;
      EditText dialogEdittext = ViewBindings.findChildViewById(rootView, id);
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

      // downloadOk2 uses its own id, download_ok_2. If the layout lacks this second button,
      // binding fails even though download_ok exists.
      id = R.id.download_ok_2;
      MyTextView downloadOk2 = ViewBindings.findChildViewById(rootView, id);
      if (downloadOk2 == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      // rlBtn is typed as a LinearLayout, so the view behind rl_btn must be one despite the name.
      id = R.id.rl_btn;
      LinearLayout rlBtn = ViewBindings.findChildViewById(rootView, id);
      if (rlBtn == null) {
        break missingId;
      }

      id = R.id.rv_media_list;
      RecyclerView rvMediaList = ViewBindings.findChildViewById(rootView, id);
      if (rvMediaList == null) {
        break missingId;
      }

      id = R.id.tv_ad_tip;
      MyTextView tvAdTip = ViewBindings.findChildViewById(rootView, id);
      if (tvAdTip == null) {
        break missingId;
      }

      id = R.id.tv_file_exit;
      MyTextView tvFileExit = ViewBindings.findChildViewById(rootView, id);
      if (tvFileExit == null) {
        break missingId;
      }

      id = R.id.tv_video_duration;
      MyTextView tvVideoDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoDuration == null) {
        break missingId;
      }

      // viewLine1 is a plain View, so any view class is accepted for view_line1.
      id = R.id.view_line1;
      View viewLine1 = ViewBindings.findChildViewById(rootView, id);
      if (viewLine1 == null) {
        break missingId;
      }

      id = R.id.visit_web;
      MyTextView visitWeb = ViewBindings.findChildViewById(rootView, id);
      if (visitWeb == null) {
        break missingId;
      }

      // The argument order must match the private constructor's parameter order. Several
      // parameters share the MyTextView type, so swapping two of them would still compile but
      // assign the wrong views to fields.
      return new DialogDownloadVideoBinding((LinearLayout) rootView, constraintLayout,
          constraintScroll, dialogEdittext, dialogFileType, downloadOk, downloadOk2, ivCover,
          rlBtn, rvMediaList, tvAdTip, tvFileExit, tvVideoDuration, viewLine1, visitWeb);
    }
    // id is the last value assigned before the break. For example, a layout lacking only visit_web
    // passes thirteen checks and reports the visit_web name here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
