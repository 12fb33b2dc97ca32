/*
 * Binds the player_view_more layout under a FrameLayout root. inflate creates the tree from the
 * layout resource and hands the root to bind. bind looks up ten children by id: ImageViews,
 * LinearLayouts, two RecyclerViews and two SeekBars. Lookup stops at the first missing id and
 * throws with its name. When all ten are present, the private constructor stores them in public
 * final fields, and getRoot returns the root as a FrameLayout.
 */
package com.weltatra.xplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltatra.xplayer.R;

/**
 * Holds references only. Nothing here wires the views to each other or to playback; callers do
 * that through the fields.
 */
public final class PlayerViewMoreBinding implements ViewBinding {
  /**
   * Typed FrameLayout so getRoot can return that type without callers casting.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivLuminanceLeft;

  @NonNull
  public final ImageView ivVolumeLeft;

  @NonNull
  public final LinearLayout llLuminance;

  /**
   * llParent is an ordinary child found by id; it is not the root, which getRoot returns
   * separately.
   */
  @NonNull
  public final LinearLayout llParent;

  @NonNull
  public final LinearLayout llVolume;

  /**
   * Both RecyclerViews are bound with no adapter or layout manager set here; that setup is left to
   * whoever uses the binding.
   */
  @NonNull
  public final RecyclerView rvMenus;

  @NonNull
  public final RecyclerView rvSpeeds;

  /**
   * Only the SeekBar views are held here. Their range, progress and listeners come from the layout
   * file or from callers.
   */
  @NonNull
  public final SeekBar seekBarLuminance;

  @NonNull
  public final SeekBar seekBarVolume;

  private PlayerViewMoreBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivClose,
      @NonNull ImageView ivLuminanceLeft, @NonNull ImageView ivVolumeLeft,
      @NonNull LinearLayout llLuminance, @NonNull LinearLayout llParent,
      @NonNull LinearLayout llVolume, @NonNull RecyclerView rvMenus,
      @NonNull RecyclerView rvSpeeds, @NonNull SeekBar seekBarLuminance,
      @NonNull SeekBar seekBarVolume) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivLuminanceLeft = ivLuminanceLeft;
    this.ivVolumeLeft = ivVolumeLeft;
    this.llLuminance = llLuminance;
    this.llParent = llParent;
    this.llVolume = llVolume;
    this.rvMenus = rvMenus;
    this.rvSpeeds = rvSpeeds;
    this.seekBarLuminance = seekBarLuminance;
    this.seekBarVolume = seekBarVolume;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerViewMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent may be null when attachToParent is false. When it is true, addView below is called on
    // parent.
    View root = inflater.inflate(R.layout.player_view_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerViewMoreBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is updated before each lookup, so on break it names the view that was not found. For
    // example, if ll_luminance was found but ll_parent was not, ll_parent is reported.
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_luminance_left;
      ImageView ivLuminanceLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivLuminanceLeft == null) {
        break missingId;
      }

      id = R.id.iv_volume_left;
      ImageView ivVolumeLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivVolumeLeft == null) {
        break missingId;
      }

      id = R.id.ll_luminance;
      LinearLayout llLuminance = ViewBindings.findChildViewById(rootView, id);
      if (llLuminance == null) {
        break missingId;
      }

      id = R.id.ll_parent;
      LinearLayout llParent = ViewBindings.findChildViewById(rootView, id);
      if (llParent == null) {
        break missingId;
      }

      id = R.id.ll_volume;
      LinearLayout llVolume = ViewBindings.findChildViewById(rootView, id);
      if (llVolume == null) {
        break missingId;
      }

      id = R.id.rv_menus;
      RecyclerView rvMenus = ViewBindings.findChildViewById(rootView, id);
      if (rvMenus == null) {
        break missingId;
      }

      id = R.id.rv_speeds;
      RecyclerView rvSpeeds = ViewBindings.findChildViewById(rootView, id);
      if (rvSpeeds == null) {
        break missingId;
      }

      id = R.id.seek_bar_luminance;
      SeekBar seekBarLuminance = ViewBindings.findChildViewById(rootView, id);
      if (seekBarLuminance == null) {
        break missingId;
      }

      id = R.id.seek_bar_volume;
      SeekBar seekBarVolume = ViewBindings.findChildViewById(rootView, id);
      if (seekBarVolume == null) {
        break missingId;
      }

      // Arguments follow the lookup order. The cast needs the layout's top element to be a
      // FrameLayout.
      return new PlayerViewMoreBinding((FrameLayout) rootView, ivClose, ivLuminanceLeft,
          ivVolumeLeft, llLuminance, llParent, llVolume, rvMenus, rvSpeeds, seekBarLuminance,
          seekBarVolume);
    }
    // getResourceName gives package:type/entry text, so the failure message can be matched to the
    // id in the layout file.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
