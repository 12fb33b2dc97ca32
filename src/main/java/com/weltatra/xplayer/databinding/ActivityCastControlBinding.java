/*
 * View binding for the cast control layout. inflate loads the layout, and bind resolves 22
 * required children by id, in a fixed order inside a labeled block. The first id that is not found
 * breaks out and throws a NullPointerException naming that resource. contentLayout is not looked
 * up: it is the root itself, cast to ConstraintLayout. The finished binding holds only final
 * references, so a view swapped later in the hierarchy is not reflected here.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltatra.xplayer.R;
import com.weltatra.xplayer.widget.MyTextView;
import com.flyco.roundview.RoundLinearLayout;
import com.flyco.roundview.RoundTextView;

public final class ActivityCastControlBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound from R.id.back, not iv_back, so renaming that layout id means changing the lookup below.
   */
  @NonNull
  public final ImageView ivBack;

  /**
   * A MyTextView rather than a Button, so its clicks are handled as plain view clicks.
   */
  @NonNull
  public final MyTextView btnChangeDev;

  /**
   * A LinearLayout container; tvExit is bound separately from its own id.
   */
  @NonNull
  public final LinearLayout btnExit;

  @NonNull
  public final ImageView ivCastBg;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final ImageView ivPlayList;

  @NonNull
  public final ImageView ivPlayNext;

  @NonNull
  public final ImageView ivPlayPre;

  /**
   * ivSeekBarTop, seekBarTop and viewSeekBarTop are views distinct from seekBar, so updating one
   * seek bar does not move the other.
   */
  @NonNull
  public final ImageView ivSeekBarTop;

  @NonNull
  public final LinearLayout llBtn;

  /**
   * Not found by id: bind assigns the root view here, so it is identical to getRoot().
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final SeekBar seekBarTop;

  @NonNull
  public final MyTextView tvCastStatus;

  @NonNull
  public final MyTextView tvDevicesName;

  @NonNull
  public final MyTextView tvDuration;

  @NonNull
  public final MyTextView tvExit;

  @NonNull
  public final MyTextView tvName;

  @NonNull
  public final MyTextView tvPosition;

  /**
   * RoundTextView from the flyco roundview library, unlike the MyTextView labels around it.
   */
  @NonNull
  public final RoundTextView tvRetry;

  /**
   * Bound from R.id.type, not tv_type.
   */
  @NonNull
  public final MyTextView tvType;

  @NonNull
  public final LinearLayout viewName;

  @NonNull
  public final RoundLinearLayout viewSeekBarTop;

  /**
   * Many parameters share a type (two SeekBars, several ImageViews and MyTextViews). Their order
   * has to match the call in bind exactly, because swapping two of them still compiles.
   */
  private ActivityCastControlBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBack,
      @NonNull MyTextView btnChangeDev, @NonNull LinearLayout btnExit, @NonNull ImageView ivCastBg,
      @NonNull ImageView ivPlay, @NonNull ImageView ivPlayList, @NonNull ImageView ivPlayNext,
      @NonNull ImageView ivPlayPre, @NonNull ImageView ivSeekBarTop, @NonNull LinearLayout llBtn,
      @NonNull ConstraintLayout contentLayout, @NonNull SeekBar seekBar,
      @NonNull SeekBar seekBarTop, @NonNull MyTextView tvCastStatus,
      @NonNull MyTextView tvDevicesName, @NonNull MyTextView tvDuration, @NonNull MyTextView tvExit,
      @NonNull MyTextView tvName, @NonNull MyTextView tvPosition, @NonNull RoundTextView tvRetry,
      @NonNull MyTextView tvType, @NonNull LinearLayout viewName,
      @NonNull RoundLinearLayout viewSeekBarTop) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.btnChangeDev = btnChangeDev;
    this.btnExit = btnExit;
    this.ivCastBg = ivCastBg;
    this.ivPlay = ivPlay;
    this.ivPlayList = ivPlayList;
    this.ivPlayNext = ivPlayNext;
    this.ivPlayPre = ivPlayPre;
    this.ivSeekBarTop = ivSeekBarTop;
    this.llBtn = llBtn;
    this.contentLayout = contentLayout;
    this.seekBar = seekBar;
    this.seekBarTop = seekBarTop;
    this.tvCastStatus = tvCastStatus;
    this.tvDevicesName = tvDevicesName;
    this.tvDuration = tvDuration;
    this.tvExit = tvExit;
    this.tvName = tvName;
    this.tvPosition = tvPosition;
    this.tvRetry = tvRetry;
    this.tvType = tvType;
    this.viewName = viewName;
    this.viewSeekBarTop = viewSeekBarTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCastControlBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes from XML have nothing to resolve against and
    // are ignored until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCastControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false lets it generate layout params; the explicit addView
    // below then does the attaching, and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_cast_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCastControlBinding bind(@NonNull View rootView) {
    // Holds the last id tried, which becomes the error's resource name after a break.
    int id;
    missingId: {
      id = R.id.back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.btn_change_dev;
      MyTextView btnChangeDev = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeDev == null) {
        break missingId;
      }

      id = R.id.btn_exit;
      LinearLayout btnExit = ViewBindings.findChildViewById(rootView, id);
      if (btnExit == null) {
        break missingId;
      }

      id = R.id.iv_cast_bg;
      ImageView ivCastBg = ViewBindings.findChildViewById(rootView, id);
      if (ivCastBg == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.iv_play_list;
      ImageView ivPlayList = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayList == null) {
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

      id = R.id.iv_seek_bar_top;
      ImageView ivSeekBarTop = ViewBindings.findChildViewById(rootView, id);
      if (ivSeekBarTop == null) {
        break missingId;
      }

      id = R.id.ll_btn;
      LinearLayout llBtn = ViewBindings.findChildViewById(rootView, id);
      if (llBtn == null) {
        break missingId;
      }

      // This cast runs before the remaining lookups, so a root that is not a ConstraintLayout
      // fails here with ClassCastException instead of a missing-id error.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.seek_bar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.seek_bar_top;
      SeekBar seekBarTop = ViewBindings.findChildViewById(rootView, id);
      if (seekBarTop == null) {
        break missingId;
      }

      id = R.id.tv_cast_status;
      MyTextView tvCastStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvCastStatus == null) {
        break missingId;
      }

      id = R.id.tv_devices_name;
      MyTextView tvDevicesName = ViewBindings.findChildViewById(rootView, id);
      if (tvDevicesName == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      MyTextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_exit;
      MyTextView tvExit = ViewBindings.findChildViewById(rootView, id);
      if (tvExit == null) {
        break missingId;
      }

      id = R.id.tv_name;
      MyTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_position;
      MyTextView tvPosition = ViewBindings.findChildViewById(rootView, id);
      if (tvPosition == null) {
        break missingId;
      }

      id = R.id.tv_retry;
      RoundTextView tvRetry = ViewBindings.findChildViewById(rootView, id);
      if (tvRetry == null) {
        break missingId;
      }

      // The lookup id is plain type, which feeds the tvType field.
      id = R.id.type;
      MyTextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      id = R.id.view_name;
      LinearLayout viewName = ViewBindings.findChildViewById(rootView, id);
      if (viewName == null) {
        break missingId;
      }

      id = R.id.view_seek_bar_top;
      RoundLinearLayout viewSeekBarTop = ViewBindings.findChildViewById(rootView, id);
      if (viewSeekBarTop == null) {
        break missingId;
      }

      // Casts the root again; it must succeed, since the same cast already ran for contentLayout.
      return new ActivityCastControlBinding((ConstraintLayout) rootView, ivBack, btnChangeDev,
          btnExit, ivCastBg, ivPlay, ivPlayList, ivPlayNext, ivPlayPre, ivSeekBarTop, llBtn,
          contentLayout, seekBar, seekBarTop, tvCastStatus, tvDevicesName, tvDuration, tvExit,
          tvName, tvPosition, tvRetry, tvType, viewName, viewSeekBarTop);
    }
    // For example, if seek_bar_top is absent, id is R.id.seek_bar_top and the exception names that
    // resource, in the form package:id/seek_bar_top.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
