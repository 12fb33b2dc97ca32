/*
 * Gives typed access to the dialog_clipboard_paras layout. inflate builds the tree and hands the
 * root to bind, or bind is called on a root inflated elsewhere. bind resolves thirteen required
 * children one after another and builds the instance only when all are present. The first absent
 * one ends the search with a NullPointerException naming its ID. The children are MyTextView,
 * ImageView and LinearLayout views held in public final fields, and getRoot returns the
 * ConstraintLayout root.
 */
package com.weltatra.xplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltatra.xplayer.R;
import com.weltatra.xplayer.widget.MyTextView;

public final class DialogClipboardParasBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MyTextView btnCancel;

  @NonNull
  public final MyTextView btnOk;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivGif;

  @NonNull
  public final MyTextView tvContent;

  @NonNull
  public final MyTextView tvContent1;

  @NonNull
  public final MyTextView tvContent2;

  @NonNull
  public final MyTextView tvTitle;

  @NonNull
  public final MyTextView tvViewAll;

  @NonNull
  public final LinearLayout viewBtn;

  @NonNull
  public final LinearLayout viewError;

  @NonNull
  public final LinearLayout viewPars;

  /**
   * Held as a LinearLayout, so the view under R.id.web_view_content must be that class or the
   * lookup in bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout webViewContent;

  private DialogClipboardParasBinding(@NonNull ConstraintLayout rootView,
      @NonNull MyTextView btnCancel, @NonNull MyTextView btnOk, @NonNull ImageView ivClose,
      @NonNull ImageView ivGif, @NonNull MyTextView tvContent, @NonNull MyTextView tvContent1,
      @NonNull MyTextView tvContent2, @NonNull MyTextView tvTitle, @NonNull MyTextView tvViewAll,
      @NonNull LinearLayout viewBtn, @NonNull LinearLayout viewError,
      @NonNull LinearLayout viewPars, @NonNull LinearLayout webViewContent) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.ivClose = ivClose;
    this.ivGif = ivGif;
    this.tvContent = tvContent;
    this.tvContent1 = tvContent1;
    this.tvContent2 = tvContent2;
    this.tvTitle = tvTitle;
    this.tvViewAll = tvViewAll;
    this.viewBtn = viewBtn;
    this.viewError = viewError;
    this.viewPars = viewPars;
    this.webViewContent = webViewContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogClipboardParasBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and false, so the root comes back detached with no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogClipboardParasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns this layout's root instead of parent. attachToParent true then
    // requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.dialog_clipboard_paras, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogClipboardParasBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first. A null result breaks out of this block to the throw, so id names
    // the failed lookup.
    missingId: {
      id = R.id.btn_cancel;
      MyTextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      MyTextView btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_gif;
      ImageView ivGif = ViewBindings.findChildViewById(rootView, id);
      if (ivGif == null) {
        break missingId;
      }

      id = R.id.tv_content;
      MyTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      // tv_content, tv_content1 and tv_content2 are separate IDs. Each must be present, so any one
      // being absent fails the whole bind.
      id = R.id.tv_content1;
      MyTextView tvContent1 = ViewBindings.findChildViewById(rootView, id);
      if (tvContent1 == null) {
        break missingId;
      }

      id = R.id.tv_content2;
      MyTextView tvContent2 = ViewBindings.findChildViewById(rootView, id);
      if (tvContent2 == null) {
        break missingId;
      }

      id = R.id.tv_title;
      MyTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_view_all;
      MyTextView tvViewAll = ViewBindings.findChildViewById(rootView, id);
      if (tvViewAll == null) {
        break missingId;
      }

      id = R.id.view_btn;
      LinearLayout viewBtn = ViewBindings.findChildViewById(rootView, id);
      if (viewBtn == null) {
        break missingId;
      }

      id = R.id.view_error;
      LinearLayout viewError = ViewBindings.findChildViewById(rootView, id);
      if (viewError == null) {
        break missingId;
      }

      id = R.id.view_pars;
      LinearLayout viewPars = ViewBindings.findChildViewById(rootView, id);
      if (viewPars == null) {
        break missingId;
      }

      // Searched last, so it is checked only after the twelve earlier views were found.
      id = R.id.web_view_content;
      LinearLayout webViewContent = ViewBindings.findChildViewById(rootView, id);
      if (webViewContent == null) {
        break missingId;
      }

      // All thirteen lookups succeeded at this point. The cast still requires a ConstraintLayout
      // root.
      return new DialogClipboardParasBinding((ConstraintLayout) rootView, btnCancel, btnOk, ivClose,
          ivGif, tvContent, tvContent1, tvContent2, tvTitle, tvViewAll, viewBtn, viewError, viewPars,
          webViewContent);
    }
    // Worked case: if only view_pars is absent, eleven lookups pass and id is left at
    // R.id.view_pars. web_view_content is never searched, and the message ends in id/view_pars.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
