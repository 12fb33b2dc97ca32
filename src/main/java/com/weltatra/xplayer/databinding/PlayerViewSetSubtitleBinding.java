/*
 * Wraps a layout whose root is a RelativeLayout and exposes ten child views: two btn rows, the
 * RoundTextView views lineSoundTrack and lineSubTitle, three MyTextView labels, layoutTab, viewBg
 * and a FrameLayout named viewContent. inflate creates the tree from
 * R.layout.player_view_set_subtitle and hands it to bind. bind resolves each id in a fixed order
 * and constructs the binding only when none is missing. Otherwise it throws with the name of the
 * first absent id.
 */
package com.weltatra.xplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltatra.xplayer.R;
import com.weltatra.xplayer.widget.MyTextView;
import com.flyco.roundview.RoundTextView;

public final class PlayerViewSetSubtitleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout btnSoundTrack;

  @NonNull
  public final LinearLayout btnSubTitle;

  @NonNull
  public final LinearLayout layoutTab;

  /**
   * Typed as RoundTextView from the imported roundview library, so the layout must declare that
   * exact class (or a subclass) under this id, or the typed assignment in bind fails with
   * ClassCastException.
   */
  @NonNull
  public final RoundTextView lineSoundTrack;

  @NonNull
  public final RoundTextView lineSubTitle;

  @NonNull
  public final MyTextView tvSoundTrack;

  @NonNull
  public final MyTextView tvSubTitle;

  @NonNull
  public final MyTextView tvTitle;

  @NonNull
  public final LinearLayout viewBg;

  /**
   * The only FrameLayout among the fields. As with the others, it is located by id beneath the
   * root, not created here.
   */
  @NonNull
  public final FrameLayout viewContent;

  /**
   * Reached only from bind, after all ten lookups have returned non-null.
   */
  private PlayerViewSetSubtitleBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout btnSoundTrack, @NonNull LinearLayout btnSubTitle,
      @NonNull LinearLayout layoutTab, @NonNull RoundTextView lineSoundTrack,
      @NonNull RoundTextView lineSubTitle, @NonNull MyTextView tvSoundTrack,
      @NonNull MyTextView tvSubTitle, @NonNull MyTextView tvTitle, @NonNull LinearLayout viewBg,
      @NonNull FrameLayout viewContent) {
    this.rootView = rootView;
    this.btnSoundTrack = btnSoundTrack;
    this.btnSubTitle = btnSubTitle;
    this.layoutTab = layoutTab;
    this.lineSoundTrack = lineSoundTrack;
    this.lineSubTitle = lineSubTitle;
    this.tvSoundTrack = tvSoundTrack;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
    this.viewBg = viewBg;
    this.viewContent = viewContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * When attachToParent is true, parent must be non-null because addView is called on it. The
   * inflater itself never attaches, so the root is added exactly once.
   */
  @NonNull
  public static PlayerViewSetSubtitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.player_view_set_subtitle, parent, false);
    if (attachToParent) {
      // Runs before bind validates the tree, so a layout missing an id is left attached to parent
      // when bind throws.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup updates id first, so the value at the throw names the lookup that failed. Example:
   * with btn_sound_track and btn_sub_title present but layout_tab absent, two lookups pass, id
   * becomes R.id.layout_tab, the third returns null, and the exception names layout_tab.
   */
  @NonNull
  public static PlayerViewSetSubtitleBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btn_sound_track;
      LinearLayout btnSoundTrack = ViewBindings.findChildViewById(rootView, id);
      if (btnSoundTrack == null) {
        break missingId;
      }

      id = R.id.btn_sub_title;
      LinearLayout btnSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (btnSubTitle == null) {
        break missingId;
      }

      id = R.id.layout_tab;
      LinearLayout layoutTab = ViewBindings.findChildViewById(rootView, id);
      if (layoutTab == null) {
        break missingId;
      }

      id = R.id.line_sound_track;
      RoundTextView lineSoundTrack = ViewBindings.findChildViewById(rootView, id);
      if (lineSoundTrack == null) {
        break missingId;
      }

      id = R.id.line_sub_title;
      RoundTextView lineSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (lineSubTitle == null) {
        break missingId;
      }

      id = R.id.tv_sound_track;
      MyTextView tvSoundTrack = ViewBindings.findChildViewById(rootView, id);
      if (tvSoundTrack == null) {
        break missingId;
      }

      id = R.id.tv_sub_title;
      MyTextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      MyTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_bg;
      LinearLayout viewBg = ViewBindings.findChildViewById(rootView, id);
      if (viewBg == null) {
        break missingId;
      }

      id = R.id.view_content;
      FrameLayout viewContent = ViewBindings.findChildViewById(rootView, id);
      if (viewContent == null) {
        break missingId;
      }

      // The RelativeLayout cast happens only here, after every lookup, so a root of the wrong type
      // with all ids present throws ClassCastException instead of the missing-id exception.
      return new PlayerViewSetSubtitleBinding((RelativeLayout) rootView, btnSoundTrack, btnSubTitle,
          layoutTab, lineSoundTrack, lineSubTitle, tvSoundTrack, tvSubTitle, tvTitle, viewBg,
          viewContent);
    }
    // Resolves the failing numeric id to its resource name so the exception message identifies the
    // view by its id name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
