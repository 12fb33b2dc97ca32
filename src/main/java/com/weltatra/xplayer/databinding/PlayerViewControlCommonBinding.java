/*
 * Binds the player_view_control_common layout, whose ConstraintLayout root holds two Group
 * helpers, a run of ImageView controls, an OvalImageView, a SeekBar, several MyTextView labels and
 * a LinearLayout. inflate builds the tree from the layout resource and passes its root to bind.
 * bind resolves 25 child views by id in a fixed order and only then calls the private constructor,
 * so every public field of a built binding is non-null. A missing id stops binding with an
 * exception that names it, and getRoot exposes the root with its concrete type.
 */
package com.weltatra.xplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltatra.xplayer.R;
import com.weltatra.xplayer.widget.MyTextView;
import com.weltatra.xplayer.widget.OvalImageView;

/**
 * Holds view references only and keeps no player state of its own, so callers read and change the
 * views through the public fields.
 */
public final class PlayerViewControlCommonBinding implements ViewBinding {
  /**
   * Kept private and returned through getRoot, which narrows ViewBinding's View return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group applies its visibility to every view it references in the layout.
   * Changing groupBar's visibility therefore shows or hides that whole set at once.
   */
  @NonNull
  public final Group groupBar;

  @NonNull
  public final Group groupBottom;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivCc;

  @NonNull
  public final ImageView ivLock;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final ImageView ivPlayBackOff;

  @NonNull
  public final ImageView ivPlayFast;

  @NonNull
  public final ImageView ivPlayMute;

  @NonNull
  public final ImageView ivPlayNext;

  @NonNull
  public final ImageView ivPlayPre;

  @NonNull
  public final ImageView ivPlayTimeOff;

  @NonNull
  public final ImageView ivScreenShot;

  /**
   * Typed as OvalImageView rather than ImageView, so that widget's own members are reachable
   * without a cast.
   */
  @NonNull
  public final OvalImageView ivShotShow;

  @NonNull
  public final ImageView ivVideoCast;

  @NonNull
  public final ImageView ivVideoFull;

  @NonNull
  public final ImageView ivVideoMore;

  @NonNull
  public final ImageView ivVideoPip;

  /**
   * The Java name follows the layout id R.id.seekbar. The id, not the field name, decides which
   * view bind looks up.
   */
  @NonNull
  public final SeekBar seekbar;

  @NonNull
  public final MyTextView tvDuration;

  @NonNull
  public final MyTextView tvName;

  @NonNull
  public final MyTextView tvPlayTimeOff;

  @NonNull
  public final MyTextView tvPosition;

  @NonNull
  public final MyTextView tvSpeed;

  @NonNull
  public final LinearLayout viewTopIcon;

  private PlayerViewControlCommonBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group groupBar, @NonNull Group groupBottom, @NonNull ImageView ivBack,
      @NonNull ImageView ivCc, @NonNull ImageView ivLock, @NonNull ImageView ivPlay,
      @NonNull ImageView ivPlayBackOff, @NonNull ImageView ivPlayFast,
      @NonNull ImageView ivPlayMute, @NonNull ImageView ivPlayNext, @NonNull ImageView ivPlayPre,
      @NonNull ImageView ivPlayTimeOff, @NonNull ImageView ivScreenShot,
      @NonNull OvalImageView ivShotShow, @NonNull ImageView ivVideoCast,
      @NonNull ImageView ivVideoFull, @NonNull ImageView ivVideoMore,
      @NonNull ImageView ivVideoPip, @NonNull SeekBar seekbar, @NonNull MyTextView tvDuration,
      @NonNull MyTextView tvName, @NonNull MyTextView tvPlayTimeOff, @NonNull MyTextView tvPosition,
      @NonNull MyTextView tvSpeed, @NonNull LinearLayout viewTopIcon) {
    this.rootView = rootView;
    this.groupBar = groupBar;
    this.groupBottom = groupBottom;
    this.ivBack = ivBack;
    this.ivCc = ivCc;
    this.ivLock = ivLock;
    this.ivPlay = ivPlay;
    this.ivPlayBackOff = ivPlayBackOff;
    this.ivPlayFast = ivPlayFast;
    this.ivPlayMute = ivPlayMute;
    this.ivPlayNext = ivPlayNext;
    this.ivPlayPre = ivPlayPre;
    this.ivPlayTimeOff = ivPlayTimeOff;
    this.ivScreenShot = ivScreenShot;
    this.ivShotShow = ivShotShow;
    this.ivVideoCast = ivVideoCast;
    this.ivVideoFull = ivVideoFull;
    this.ivVideoMore = ivVideoMore;
    this.ivVideoPip = ivVideoPip;
    this.seekbar = seekbar;
    this.tvDuration = tvDuration;
    this.tvName = tvName;
    this.tvPlayTimeOff = tvPlayTimeOff;
    this.tvPosition = tvPosition;
    this.tvSpeed = tvSpeed;
    this.viewTopIcon = viewTopIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerViewControlCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. parent is passed only so the inflater can create layout
    // params suited to it for the new root.
    View root = inflater.inflate(R.layout.player_view_control_common, parent, false);
    // Attaching is a separate addView call after inflation, so attachToParent true requires a
    // non-null parent even though the signature allows null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerViewControlCommonBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The labeled block lets each failed lookup jump straight to the error code below, with id
    // still set to the lookup that failed. Reaching the return means all 25 views were found.
    missingId: {
      // Lookups run in alphabetical id order. If both iv_cc and tv_speed are missing, checking
      // stops at iv_cc, fifth in the list, and the exception names only iv_cc.
      id = R.id.group_bar;
      // findChildViewById searches the root's children and their subtrees. Its generic result is
      // assigned to the declared type, so a view of another class under this id fails with
      // ClassCastException.
      Group groupBar = ViewBindings.findChildViewById(rootView, id);
      if (groupBar == null) {
        break missingId;
      }

      id = R.id.group_bottom;
      Group groupBottom = ViewBindings.findChildViewById(rootView, id);
      if (groupBottom == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_cc;
      ImageView ivCc = ViewBindings.findChildViewById(rootView, id);
      if (ivCc == null) {
        break missingId;
      }

      id = R.id.iv_lock;
      ImageView ivLock = ViewBindings.findChildViewById(rootView, id);
      if (ivLock == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.iv_play_back_off;
      ImageView ivPlayBackOff = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayBackOff == null) {
        break missingId;
      }

      id = R.id.iv_play_fast;
      ImageView ivPlayFast = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayFast == null) {
        break missingId;
      }

      id = R.id.iv_play_mute;
      ImageView ivPlayMute = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayMute == null) {
        break missingId;
      }

      id = R.id.iv_play_next;
      ImageView ivPlayNext = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayNext == null) {
        break missingId;
      }

      id = R.id.iv_play_pre;
      ImageView ivPlayPre = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayPre == null) {
        break missingId;
      }

      id = R.id.iv_play_time_off;
      ImageView ivPlayTimeOff = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayTimeOff == null) {
        break missingId;
      }

      id = R.id.iv_screen_shot;
      ImageView ivScreenShot = ViewBindings.findChildViewById(rootView, id);
      if (ivScreenShot == null) {
        break missingId;
      }

      id = R.id.iv_shot_show;
      OvalImageView ivShotShow = ViewBindings.findChildViewById(rootView, id);
      if (ivShotShow == null) {
        break missingId;
      }

      id = R.id.iv_video_cast;
      ImageView ivVideoCast = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoCast == null) {
        break missingId;
      }

      id = R.id.iv_video_full;
      ImageView ivVideoFull = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoFull == null) {
        break missingId;
      }

      id = R.id.iv_video_more;
      ImageView ivVideoMore = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoMore == null) {
        break missingId;
      }

      id = R.id.iv_video_pip;
      ImageView ivVideoPip = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoPip == null) {
        break missingId;
      }

      id = R.id.seekbar;
      SeekBar seekbar = ViewBindings.findChildViewById(rootView, id);
      if (seekbar == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      MyTextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_name;
      MyTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_play_time_off;
      MyTextView tvPlayTimeOff = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayTimeOff == null) {
        break missingId;
      }

      id = R.id.tv_position;
      MyTextView tvPosition = ViewBindings.findChildViewById(rootView, id);
      if (tvPosition == null) {
        break missingId;
      }

      id = R.id.tv_speed;
      MyTextView tvSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeed == null) {
        break missingId;
      }

      id = R.id.view_top_icon;
      LinearLayout viewTopIcon = ViewBindings.findChildViewById(rootView, id);
      if (viewTopIcon == null) {
        break missingId;
      }

      // Arguments follow the lookup order. The root cast holds only while the layout file's top
      // element is a ConstraintLayout.
      return new PlayerViewControlCommonBinding((ConstraintLayout) rootView, groupBar, groupBottom,
          ivBack, ivCc, ivLock, ivPlay, ivPlayBackOff, ivPlayFast, ivPlayMute, ivPlayNext, ivPlayPre,
          ivPlayTimeOff, ivScreenShot, ivShotShow, ivVideoCast, ivVideoFull, ivVideoMore, ivVideoPip,
          seekbar, tvDuration, tvName, tvPlayTimeOff, tvPosition, tvSpeed, viewTopIcon);
    }
    // Reached only through a break. getResourceName turns the numeric id into package:type/entry
    // text, so the message ends in, for example, id/iv_cc.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers of bind and inflate never receive a partly
    // filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
