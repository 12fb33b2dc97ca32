/*
 * Inflates or wraps the item_main_tab layout and keeps typed references to its root and three
 * named children, so callers read views through fields instead of repeated id lookups. The static
 * inflate builds the view tree and hands it to bind, which resolves each child and is the only
 * caller of the private constructor. A binding exists only when every required child was found;
 * otherwise bind throws before any object is made.
 */
package com.weltatra.xplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltatra.xplayer.R;
import com.weltatra.xplayer.widget.MyTextView;
import com.weltatra.xplayer.widget.OvalImageView;

public final class ItemMainTabBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as the root view: bind casts the root itself instead of looking up a child, so
   * this field can never be missing.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView mainTabBg;

  @NonNull
  public final OvalImageView mainTabIcon;

  @NonNull
  public final MyTextView mainTabName;

  private ItemMainTabBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull ImageView mainTabBg,
      @NonNull OvalImageView mainTabIcon, @NonNull MyTextView mainTabName) {
    this.rootView = rootView;
    this.container = container;
    this.mainTabBg = mainTabBg;
    this.mainTabIcon = mainTabIcon;
    this.mainTabName = mainTabName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMainTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params from the root's layout
    // attributes; attaching is left to the next step.
    View root = inflater.inflate(R.layout.item_main_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMainTabBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.main_tab_bg;
      ImageView mainTabBg = ViewBindings.findChildViewById(rootView, id);
      if (mainTabBg == null) {
        break missingId;
      }

      id = R.id.main_tab_icon;
      OvalImageView mainTabIcon = ViewBindings.findChildViewById(rootView, id);
      if (mainTabIcon == null) {
        break missingId;
      }

      id = R.id.main_tab_name;
      MyTextView mainTabName = ViewBindings.findChildViewById(rootView, id);
      if (mainTabName == null) {
        break missingId;
      }

      return new ItemMainTabBinding((ConstraintLayout) rootView, container, mainTabBg,
          mainTabIcon, mainTabName);
    }
    // Example: if main_tab_icon is absent, id still holds R.id.main_tab_icon here, and the message
    // carries its resource name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
