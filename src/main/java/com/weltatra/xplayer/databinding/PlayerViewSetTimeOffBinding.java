/*
 * Wraps a layout with a RelativeLayout root and exposes fourteen child views: four btnTimeOff
 * rows, four dotTimeOff views, four tvTimeOff labels, tvTitle and viewBg. inflate builds the tree
 * from R.layout.player_view_set_time_off and passes it to bind. bind looks each id up beneath the
 * root in a fixed order and returns a binding only when every lookup succeeds. Otherwise it throws
 * with the resource name of the first id that was not found. The fields are final, so one binding
 * refers to one inflated tree for its whole life.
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

public final class PlayerViewSetTimeOffBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout btnTimeOff30;

  @NonNull
  public final LinearLayout btnTimeOff60;

  @NonNull
  public final LinearLayout btnTimeOffAfterPlay;

  @NonNull
  public final LinearLayout btnTimeOffOff;

  /**
   * Like the other dot fields, typed only as View, so any view class declared under this id is
   * accepted by bind.
   */
  @NonNull
  public final View dotTimeOff30;

  @NonNull
  public final View dotTimeOff60;

  @NonNull
  public final View dotTimeOffAfterPlay;

  @NonNull
  public final View dotTimeOffOff;

  @NonNull
  public final MyTextView tvTimeOff30;

  @NonNull
  public final MyTextView tvTimeOff60;

  @NonNull
  public final MyTextView tvTimeOffAfterPlay;

  @NonNull
  public final MyTextView tvTimeOffOff;

  /**
   * tv_title and view_bg are shared id names with the speed and subtitle layouts. Lookups are
   * confined to this root, so they do not pick up views from those layouts.
   */
  @NonNull
  public final MyTextView tvTitle;

  @NonNull
  public final LinearLayout viewBg;

  /**
   * Private, so bind is the only way to obtain an instance, and it passes only non-null views
   * here.
   */
  private PlayerViewSetTimeOffBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout btnTimeOff30, @NonNull LinearLayout btnTimeOff60,
      @NonNull LinearLayout btnTimeOffAfterPlay, @NonNull LinearLayout btnTimeOffOff,
      @NonNull View dotTimeOff30, @NonNull View dotTimeOff60, @NonNull View dotTimeOffAfterPlay,
      @NonNull View dotTimeOffOff, @NonNull MyTextView tvTimeOff30, @NonNull MyTextView tvTimeOff60,
      @NonNull MyTextView tvTimeOffAfterPlay, @NonNull MyTextView tvTimeOffOff,
      @NonNull MyTextView tvTitle, @NonNull LinearLayout viewBg) {
    this.rootView = rootView;
    this.btnTimeOff30 = btnTimeOff30;
    this.btnTimeOff60 = btnTimeOff60;
    this.btnTimeOffAfterPlay = btnTimeOffAfterPlay;
    this.btnTimeOffOff = btnTimeOffOff;
    this.dotTimeOff30 = dotTimeOff30;
    this.dotTimeOff60 = dotTimeOff60;
    this.dotTimeOffAfterPlay = dotTimeOffAfterPlay;
    this.dotTimeOffOff = dotTimeOffOff;
    this.tvTimeOff30 = tvTimeOff30;
    this.tvTimeOff60 = tvTimeOff60;
    this.tvTimeOffAfterPlay = tvTimeOffAfterPlay;
    this.tvTimeOffOff = tvTimeOffOff;
    this.tvTitle = tvTitle;
    this.viewBg = viewBg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * parent may be null only when attachToParent is false, because addView is called on it
   * otherwise. The inflater is told not to attach, so the root is added at most once, by the
   * explicit addView.
   */
  @NonNull
  public static PlayerViewSetTimeOffBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching lets its layout parameters apply to the returned root,
    // which is the inflated root rather than parent.
    View root = inflater.inflate(R.layout.player_view_set_time_off, parent, false);
    if (attachToParent) {
      // This happens before bind checks the tree, so if bind throws, the root remains a child of
      // parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects the root of this layout, not one of its children. All fourteen lookups run before the
   * RelativeLayout cast, so a wrongly typed root with every id present fails with
   * ClassCastException.
   */
  @NonNull
  public static PlayerViewSetTimeOffBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is set before each lookup, so a break leaves it holding the failing id. Example: if all
    // four btn and four dot views exist but tv_time_off_30 is absent, eight lookups pass, id
    // becomes R.id.tv_time_off_30, the ninth returns null, and the throw names it.
    missingId: {
      id = R.id.btn_time_off_30;
      // The typed local casts the generic result of findChildViewById, so a view with this id but
      // a different class throws ClassCastException here, not the missing-id exception.
      LinearLayout btnTimeOff30 = ViewBindings.findChildViewById(rootView, id);
      if (btnTimeOff30 == null) {
        break missingId;
      }

      id = R.id.btn_time_off_60;
      LinearLayout btnTimeOff60 = ViewBindings.findChildViewById(rootView, id);
      if (btnTimeOff60 == null) {
        break missingId;
      }

      id = R.id.btn_time_off_after_play;
      LinearLayout btnTimeOffAfterPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnTimeOffAfterPlay == null) {
        break missingId;
      }

      id = R.id.btn_time_off_off;
      LinearLayout btnTimeOffOff = ViewBindings.findChildViewById(rootView, id);
      if (btnTimeOffOff == null) {
        break missingId;
      }

      // When several ids are missing, only the first in this order (buttons, dots, labels, title,
      // background) is reported.
      id = R.id.dot_time_off_30;
      View dotTimeOff30 = ViewBindings.findChildViewById(rootView, id);
      if (dotTimeOff30 == null) {
        break missingId;
      }

      id = R.id.dot_time_off_60;
      View dotTimeOff60 = ViewBindings.findChildViewById(rootView, id);
      if (dotTimeOff60 == null) {
        break missingId;
      }

      id = R.id.dot_time_off_after_play;
      View dotTimeOffAfterPlay = ViewBindings.findChildViewById(rootView, id);
      if (dotTimeOffAfterPlay == null) {
        break missingId;
      }

      id = R.id.dot_time_off_off;
      View dotTimeOffOff = ViewBindings.findChildViewById(rootView, id);
      if (dotTimeOffOff == null) {
        break missingId;
      }

      id = R.id.tv_time_off_30;
      MyTextView tvTimeOff30 = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeOff30 == null) {
        break missingId;
      }

      id = R.id.tv_time_off_60;
      MyTextView tvTimeOff60 = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeOff60 == null) {
        break missingId;
      }

      id = R.id.tv_time_off_after_play;
      MyTextView tvTimeOffAfterPlay = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeOffAfterPlay == null) {
        break missingId;
      }

      id = R.id.tv_time_off_off;
      MyTextView tvTimeOffOff = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeOffOff == null) {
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

      return new PlayerViewSetTimeOffBinding((RelativeLayout) rootView, btnTimeOff30, btnTimeOff60,
          btnTimeOffAfterPlay, btnTimeOffOff, dotTimeOff30, dotTimeOff60, dotTimeOffAfterPlay,
          dotTimeOffOff, tvTimeOff30, tvTimeOff60, tvTimeOffAfterPlay, tvTimeOffOff, tvTitle,
          viewBg);
    }
    // Turns the numeric id into a readable resource name for the message. Only the first missing
    // id is named; later ones are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
