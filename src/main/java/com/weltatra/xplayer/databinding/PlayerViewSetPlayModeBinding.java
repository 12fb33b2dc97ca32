/*
 * Binds the player_view_set_play_mode layout under a RelativeLayout root. Its children come as
 * four groups sharing a suffix, each a LinearLayout, a plain View and a MyTextView, plus a title
 * MyTextView and a LinearLayout. inflate builds the tree and hands it to bind. bind looks up all
 * fourteen ids in a fixed order, throws with the name of the first missing one, and otherwise
 * passes them to the private constructor. Each public field is then final and non-null.
 */
package com.weltatra.xplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltatra.xplayer.R;
import com.weltatra.xplayer.widget.MyTextView;

/**
 * Holds view references only. Marking which of the four groups is current is left to callers,
 * through the fields.
 */
public final class PlayerViewSetPlayModeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout btnModeAutoBroadcast;

  @NonNull
  public final LinearLayout btnModeEndPause;

  @NonNull
  public final LinearLayout btnModeListLoop;

  @NonNull
  public final LinearLayout btnModeSingleCycle;

  /**
   * Declared as plain View, so only View members such as visibility and background are reachable
   * without a cast.
   */
  @NonNull
  public final View dotModeAutoBroadcast;

  @NonNull
  public final View dotModeEndPause;

  @NonNull
  public final View dotModeListLoop;

  @NonNull
  public final View dotModeSingleCycle;

  @NonNull
  public final MyTextView tvModeAutoBroadcast;

  @NonNull
  public final MyTextView tvModeEndPause;

  @NonNull
  public final MyTextView tvModeListLoop;

  @NonNull
  public final MyTextView tvModeSingleCycle;

  /**
   * tv_title and view_bg use the same R.id constants as in play_list_view. Ids are shared across
   * layouts, so bind keeps each lookup inside the root it is given.
   */
  @NonNull
  public final MyTextView tvTitle;

  @NonNull
  public final LinearLayout viewBg;

  private PlayerViewSetPlayModeBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout btnModeAutoBroadcast, @NonNull LinearLayout btnModeEndPause,
      @NonNull LinearLayout btnModeListLoop, @NonNull LinearLayout btnModeSingleCycle,
      @NonNull View dotModeAutoBroadcast, @NonNull View dotModeEndPause,
      @NonNull View dotModeListLoop, @NonNull View dotModeSingleCycle,
      @NonNull MyTextView tvModeAutoBroadcast, @NonNull MyTextView tvModeEndPause,
      @NonNull MyTextView tvModeListLoop, @NonNull MyTextView tvModeSingleCycle,
      @NonNull MyTextView tvTitle, @NonNull LinearLayout viewBg) {
    this.rootView = rootView;
    this.btnModeAutoBroadcast = btnModeAutoBroadcast;
    this.btnModeEndPause = btnModeEndPause;
    this.btnModeListLoop = btnModeListLoop;
    this.btnModeSingleCycle = btnModeSingleCycle;
    this.dotModeAutoBroadcast = dotModeAutoBroadcast;
    this.dotModeEndPause = dotModeEndPause;
    this.dotModeListLoop = dotModeListLoop;
    this.dotModeSingleCycle = dotModeSingleCycle;
    this.tvModeAutoBroadcast = tvModeAutoBroadcast;
    this.tvModeEndPause = tvModeEndPause;
    this.tvModeListLoop = tvModeListLoop;
    this.tvModeSingleCycle = tvModeSingleCycle;
    this.tvTitle = tvTitle;
    this.viewBg = viewBg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerViewSetPlayModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is built detached and added to parent only when attachToParent is true, which then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.player_view_set_play_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerViewSetPlayModeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookups go through the buttons, then the dots, then the mode labels, then the title and
    // background. With dot_mode_end_pause and tv_title both absent, checking stops at
    // dot_mode_end_pause, sixth of fourteen, and only that id is reported.
    missingId: {
      id = R.id.btn_mode_auto_broadcast;
      LinearLayout btnModeAutoBroadcast = ViewBindings.findChildViewById(rootView, id);
      if (btnModeAutoBroadcast == null) {
        break missingId;
      }

      id = R.id.btn_mode_end_pause;
      LinearLayout btnModeEndPause = ViewBindings.findChildViewById(rootView, id);
      if (btnModeEndPause == null) {
        break missingId;
      }

      id = R.id.btn_mode_list_loop;
      LinearLayout btnModeListLoop = ViewBindings.findChildViewById(rootView, id);
      if (btnModeListLoop == null) {
        break missingId;
      }

      id = R.id.btn_mode_single_cycle;
      LinearLayout btnModeSingleCycle = ViewBindings.findChildViewById(rootView, id);
      if (btnModeSingleCycle == null) {
        break missingId;
      }

      // The lookup is typed as View, so any view class is accepted under this id; this check fails
      // only when the id is absent.
      id = R.id.dot_mode_auto_broadcast;
      View dotModeAutoBroadcast = ViewBindings.findChildViewById(rootView, id);
      if (dotModeAutoBroadcast == null) {
        break missingId;
      }

      id = R.id.dot_mode_end_pause;
      View dotModeEndPause = ViewBindings.findChildViewById(rootView, id);
      if (dotModeEndPause == null) {
        break missingId;
      }

      id = R.id.dot_mode_list_loop;
      View dotModeListLoop = ViewBindings.findChildViewById(rootView, id);
      if (dotModeListLoop == null) {
        break missingId;
      }

      id = R.id.dot_mode_single_cycle;
      View dotModeSingleCycle = ViewBindings.findChildViewById(rootView, id);
      if (dotModeSingleCycle == null) {
        break missingId;
      }

      id = R.id.tv_mode_auto_broadcast;
      MyTextView tvModeAutoBroadcast = ViewBindings.findChildViewById(rootView, id);
      if (tvModeAutoBroadcast == null) {
        break missingId;
      }

      id = R.id.tv_mode_end_pause;
      MyTextView tvModeEndPause = ViewBindings.findChildViewById(rootView, id);
      if (tvModeEndPause == null) {
        break missingId;
      }

      id = R.id.tv_mode_list_loop;
      MyTextView tvModeListLoop = ViewBindings.findChildViewById(rootView, id);
      if (tvModeListLoop == null) {
        break missingId;
      }

      id = R.id.tv_mode_single_cycle;
      MyTextView tvModeSingleCycle = ViewBindings.findChildViewById(rootView, id);
      if (tvModeSingleCycle == null) {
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

      // Arguments follow the lookup order. The root cast needs a RelativeLayout top element.
      return new PlayerViewSetPlayModeBinding((RelativeLayout) rootView, btnModeAutoBroadcast,
          btnModeEndPause, btnModeListLoop, btnModeSingleCycle, dotModeAutoBroadcast,
          dotModeEndPause, dotModeListLoop, dotModeSingleCycle, tvModeAutoBroadcast, tvModeEndPause,
          tvModeListLoop, tvModeSingleCycle, tvTitle, viewBg);
    }
    // Reached only through a break. id names the failed lookup, and getResourceName gives its
    // package:type/entry text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
