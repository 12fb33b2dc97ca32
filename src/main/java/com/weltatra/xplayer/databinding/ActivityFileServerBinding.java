/*
 * Holds typed references to the activity_file_server layout, rooted at a ConstraintLayout: five
 * MyTextView views, a LinearLayout, a FrameLayout and a title bar wrapped in a
 * ViewTitleBarBinding. Callers either inflate, which creates the tree and then calls bind, or call
 * bind on a tree they already have. bind finds all eight children before building the object, so
 * the constructor only ever receives views that were found.
 */
package com.weltatra.xplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltatra.xplayer.R;
import com.weltatra.xplayer.widget.MyTextView;

public final class ActivityFileServerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MyTextView ftpTv;

  @NonNull
  public final LinearLayout layoutTab;

  @NonNull
  public final MyTextView nfsTv;

  @NonNull
  public final MyTextView plexTv;

  @NonNull
  public final FrameLayout serverFrameLayout;

  @NonNull
  public final MyTextView sftpTv;

  @NonNull
  public final MyTextView smbTv;

  /**
   * Nested binding over the title_bar view; no field here keeps the title bar as a plain View.
   */
  @NonNull
  public final ViewTitleBarBinding titleBar;

  private ActivityFileServerBinding(@NonNull ConstraintLayout rootView, @NonNull MyTextView ftpTv,
      @NonNull LinearLayout layoutTab, @NonNull MyTextView nfsTv, @NonNull MyTextView plexTv,
      @NonNull FrameLayout serverFrameLayout, @NonNull MyTextView sftpTv, @NonNull MyTextView smbTv,
      @NonNull ViewTitleBarBinding titleBar) {
    this.rootView = rootView;
    this.ftpTv = ftpTv;
    this.layoutTab = layoutTab;
    this.nfsTv = nfsTv;
    this.plexTv = plexTv;
    this.serverFrameLayout = serverFrameLayout;
    this.sftpTv = sftpTv;
    this.smbTv = smbTv;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFileServerBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout parameters from a container and is left detached
    // for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFileServerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the inflater returns the layout's root rather than parent; attaching
    // afterwards with addView gives the same tree while bind still receives that root. A true
    // attachToParent with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_file_server, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFileServerBinding bind(@NonNull View rootView) {
    // Any child view that is not found breaks out with its id.
    int id;
    missingId: {
      id = R.id.ftp_tv;
      // The lookups run in a fixed order and stop at the first miss, so only the first absent id
      // is ever reported.
      MyTextView ftpTv = ViewBindings.findChildViewById(rootView, id);
      if (ftpTv == null) {
        break missingId;
      }

      id = R.id.layout_tab;
      LinearLayout layoutTab = ViewBindings.findChildViewById(rootView, id);
      if (layoutTab == null) {
        break missingId;
      }

      id = R.id.nfs_tv;
      MyTextView nfsTv = ViewBindings.findChildViewById(rootView, id);
      if (nfsTv == null) {
        break missingId;
      }

      id = R.id.plex_tv;
      MyTextView plexTv = ViewBindings.findChildViewById(rootView, id);
      if (plexTv == null) {
        break missingId;
      }

      id = R.id.server_frame_layout;
      FrameLayout serverFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (serverFrameLayout == null) {
        break missingId;
      }

      id = R.id.sftp_tv;
      MyTextView sftpTv = ViewBindings.findChildViewById(rootView, id);
      if (sftpTv == null) {
        break missingId;
      }

      id = R.id.smb_tv;
      MyTextView smbTv = ViewBindings.findChildViewById(rootView, id);
      if (smbTv == null) {
        break missingId;
      }

      id = R.id.title_bar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // Built only once title_bar is known to exist, since the nested bind takes a non-null view.
      ViewTitleBarBinding binding_titleBar = ViewTitleBarBinding.bind(titleBar);

      // The root is cast last; a root that is not a ConstraintLayout throws ClassCastException
      // here even though every child was found.
      return new ActivityFileServerBinding((ConstraintLayout) rootView, ftpTv, layoutTab, nfsTv,
          plexTv, serverFrameLayout, sftpTv, smbTv, binding_titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
