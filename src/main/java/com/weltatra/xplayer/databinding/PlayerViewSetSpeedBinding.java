/*
 * Wraps a layout whose root is a RelativeLayout and exposes twenty of its child views as typed,
 * non-null fields: six btnSpeed rows, six dotSpeed views, six tvSpeed labels, tvTitle and viewBg.
 * inflate builds the view tree from R.layout.player_view_set_speed and passes it to bind. bind can
 * also be called on a tree that was inflated elsewhere. bind looks up each required id beneath the
 * root in a fixed order and only constructs the binding once all of them are found. A caller
 * therefore either gets a fully populated object or an exception that names the first id that is
 * missing.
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
 * Holds view references only. It keeps no state beyond the views captured in bind, so the fields
 * stay meaningful only as long as the inflated tree they came from.
 */
public final class PlayerViewSetSpeedBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot, which narrows the ViewBinding return type to
   * RelativeLayout so callers need no cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout btnSpeed05;

  @NonNull
  public final LinearLayout btnSpeed075;

  @NonNull
  public final LinearLayout btnSpeed1;

  @NonNull
  public final LinearLayout btnSpeed125;

  @NonNull
  public final LinearLayout btnSpeed15;

  @NonNull
  public final LinearLayout btnSpeed2;

  /**
   * The dot fields are typed as plain View, so only generic View operations are available on them
   * without a cast.
   */
  @NonNull
  public final View dotSpeed05;

  @NonNull
  public final View dotSpeed075;

  @NonNull
  public final View dotSpeed1;

  @NonNull
  public final View dotSpeed125;

  @NonNull
  public final View dotSpeed15;

  @NonNull
  public final View dotSpeed2;

  @NonNull
  public final MyTextView tvSpeed05;

  @NonNull
  public final MyTextView tvSpeed075;

  @NonNull
  public final MyTextView tvSpeed1;

  @NonNull
  public final MyTextView tvSpeed125;

  @NonNull
  public final MyTextView tvSpeed15;

  @NonNull
  public final MyTextView tvSpeed2;

  /**
   * tv_title and view_bg are also looked up by the subtitle and time-off bindings. Each lookup is
   * scoped to the root handed to bind, so the shared ids resolve to different views in each
   * layout.
   */
  @NonNull
  public final MyTextView tvTitle;

  @NonNull
  public final LinearLayout viewBg;

  private PlayerViewSetSpeedBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout btnSpeed05, @NonNull LinearLayout btnSpeed075,
      @NonNull LinearLayout btnSpeed1, @NonNull LinearLayout btnSpeed125,
      @NonNull LinearLayout btnSpeed15, @NonNull LinearLayout btnSpeed2,
      @NonNull View dotSpeed05, @NonNull View dotSpeed075, @NonNull View dotSpeed1,
      @NonNull View dotSpeed125, @NonNull View dotSpeed15, @NonNull View dotSpeed2,
      @NonNull MyTextView tvSpeed05, @NonNull MyTextView tvSpeed075, @NonNull MyTextView tvSpeed1,
      @NonNull MyTextView tvSpeed125, @NonNull MyTextView tvSpeed15, @NonNull MyTextView tvSpeed2,
      @NonNull MyTextView tvTitle, @NonNull LinearLayout viewBg) {
    this.rootView = rootView;
    this.btnSpeed05 = btnSpeed05;
    this.btnSpeed075 = btnSpeed075;
    this.btnSpeed1 = btnSpeed1;
    this.btnSpeed125 = btnSpeed125;
    this.btnSpeed15 = btnSpeed15;
    this.btnSpeed2 = btnSpeed2;
    this.dotSpeed05 = dotSpeed05;
    this.dotSpeed075 = dotSpeed075;
    this.dotSpeed1 = dotSpeed1;
    this.dotSpeed125 = dotSpeed125;
    this.dotSpeed15 = dotSpeed15;
    this.dotSpeed2 = dotSpeed2;
    this.tvSpeed05 = tvSpeed05;
    this.tvSpeed075 = tvSpeed075;
    this.tvSpeed1 = tvSpeed1;
    this.tvSpeed125 = tvSpeed125;
    this.tvSpeed15 = tvSpeed15;
    this.tvSpeed2 = tvSpeed2;
    this.tvTitle = tvTitle;
    this.viewBg = viewBg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToParent forced to false, so parent only supplies layout parameters, then
   * adds the root itself when asked. With attachToParent true, parent must be non-null because
   * addView is called on it.
   */
  @NonNull
  public static PlayerViewSetSpeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because the inflater is not attaching, it returns the inflated root rather than parent. The
    // root's layout attributes are still resolved against parent when parent is given.
    View root = inflater.inflate(R.layout.player_view_set_speed, parent, false);
    if (attachToParent) {
      // addView runs before bind, so if bind throws, the new root is already attached to parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any View but expects the root of this layout. The RelativeLayout cast comes only after
   * all twenty lookups succeed, so a root of another type that has all the ids fails with
   * ClassCastException, not with the missing-id exception.
   */
  @NonNull
  public static PlayerViewSetSpeedBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is reassigned before each lookup, so at a break it holds exactly the id that came back
    // null. Example: if all six btn_speed views exist but dot_speed_1 does not, eight lookups
    // pass, id becomes R.id.dot_speed_1, the ninth returns null, and control jumps to the throw.
    missingId: {
      id = R.id.btn_speed_05;
      // findChildViewById is generic, so the assignment to a typed local casts whatever it finds.
      // A view with this id but another class causes a ClassCastException here.
      LinearLayout btnSpeed05 = ViewBindings.findChildViewById(rootView, id);
      if (btnSpeed05 == null) {
        break missingId;
      }

      id = R.id.btn_speed_075;
      LinearLayout btnSpeed075 = ViewBindings.findChildViewById(rootView, id);
      if (btnSpeed075 == null) {
        break missingId;
      }

      id = R.id.btn_speed_1;
      LinearLayout btnSpeed1 = ViewBindings.findChildViewById(rootView, id);
      if (btnSpeed1 == null) {
        break missingId;
      }

      id = R.id.btn_speed_125;
      LinearLayout btnSpeed125 = ViewBindings.findChildViewById(rootView, id);
      if (btnSpeed125 == null) {
        break missingId;
      }

      id = R.id.btn_speed_15;
      LinearLayout btnSpeed15 = ViewBindings.findChildViewById(rootView, id);
      if (btnSpeed15 == null) {
        break missingId;
      }

      id = R.id.btn_speed_2;
      LinearLayout btnSpeed2 = ViewBindings.findChildViewById(rootView, id);
      if (btnSpeed2 == null) {
        break missingId;
      }

      // Lookup order decides which id is reported when several are missing: button ids first, then
      // dots, then labels, then tvTitle and viewBg.
      id = R.id.dot_speed_05;
      View dotSpeed05 = ViewBindings.findChildViewById(rootView, id);
      if (dotSpeed05 == null) {
        break missingId;
      }

      id = R.id.dot_speed_075;
      View dotSpeed075 = ViewBindings.findChildViewById(rootView, id);
      if (dotSpeed075 == null) {
        break missingId;
      }

      id = R.id.dot_speed_1;
      View dotSpeed1 = ViewBindings.findChildViewById(rootView, id);
      if (dotSpeed1 == null) {
        break missingId;
      }

      id = R.id.dot_speed_125;
      View dotSpeed125 = ViewBindings.findChildViewById(rootView, id);
      if (dotSpeed125 == null) {
        break missingId;
      }

      id = R.id.dot_speed_15;
      View dotSpeed15 = ViewBindings.findChildViewById(rootView, id);
      if (dotSpeed15 == null) {
        break missingId;
      }

      id = R.id.dot_speed_2;
      View dotSpeed2 = ViewBindings.findChildViewById(rootView, id);
      if (dotSpeed2 == null) {
        break missingId;
      }

      id = R.id.tv_speed_05;
      MyTextView tvSpeed05 = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeed05 == null) {
        break missingId;
      }

      id = R.id.tv_speed_075;
      MyTextView tvSpeed075 = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeed075 == null) {
        break missingId;
      }

      id = R.id.tv_speed_1;
      MyTextView tvSpeed1 = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeed1 == null) {
        break missingId;
      }

      id = R.id.tv_speed_125;
      MyTextView tvSpeed125 = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeed125 == null) {
        break missingId;
      }

      id = R.id.tv_speed_15;
      MyTextView tvSpeed15 = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeed15 == null) {
        break missingId;
      }

      id = R.id.tv_speed_2;
      MyTextView tvSpeed2 = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeed2 == null) {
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

      return new PlayerViewSetSpeedBinding((RelativeLayout) rootView, btnSpeed05, btnSpeed075,
          btnSpeed1, btnSpeed125, btnSpeed15, btnSpeed2, dotSpeed05, dotSpeed075, dotSpeed1,
          dotSpeed125, dotSpeed15, dotSpeed2, tvSpeed05, tvSpeed075, tvSpeed1, tvSpeed125, tvSpeed15,
          tvSpeed2, tvTitle, viewBg);
    }
    // getResourceName turns the numeric id into its package:id/entry name, so the message reads
    // for example ":id/dot_speed_1" rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
