/*
 * Binds the activity_home layout, whose root is a DrawerLayout, to typed fields for an ImageView,
 * a ConstraintLayout, a LinearLayout, a RecyclerView, a MyTextView, a TabLayout and a ViewPager2.
 * inflate builds the tree and calls bind, which first takes the root itself as the drawer and then
 * finds the seven children in order. No child here is wrapped in a nested binding; every public
 * field is a view.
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
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.weltatra.xplayer.R;
import com.weltatra.xplayer.widget.MyTextView;
import com.google.android.material.tabs.TabLayout;

public final class ActivityHomeBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  /**
   * Refers to the same DrawerLayout object that getRoot returns.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ConstraintLayout layoutMain;

  @NonNull
  public final LinearLayout llDrawerRight;

  @NonNull
  public final RecyclerView personRv;

  @NonNull
  public final MyTextView personalCenterTitle;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  private ActivityHomeBinding(@NonNull DrawerLayout rootView, @NonNull DrawerLayout drawerLayout,
      @NonNull ImageView image, @NonNull ConstraintLayout layoutMain,
      @NonNull LinearLayout llDrawerRight, @NonNull RecyclerView personRv,
      @NonNull MyTextView personalCenterTitle, @NonNull TabLayout tabLayout,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.image = image;
    this.layoutMain = layoutMain;
    this.llDrawerRight = llDrawerRight;
    this.personRv = personRv;
    this.personalCenterTitle = personalCenterTitle;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so bind receives the DrawerLayout itself; with attachToParent
    // true, parent must not be null.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    // Any child view that is not found breaks out with its id.
    int id;
    missingId: {
      // The root is cast before any lookup, so a root that is not a DrawerLayout throws
      // ClassCastException at once, before any missing-view check; no id is set for it because it
      // is never searched.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.layout_main;
      ConstraintLayout layoutMain = ViewBindings.findChildViewById(rootView, id);
      if (layoutMain == null) {
        break missingId;
      }

      id = R.id.ll_drawer_right;
      LinearLayout llDrawerRight = ViewBindings.findChildViewById(rootView, id);
      if (llDrawerRight == null) {
        break missingId;
      }

      id = R.id.person_rv;
      RecyclerView personRv = ViewBindings.findChildViewById(rootView, id);
      if (personRv == null) {
        break missingId;
      }

      id = R.id.personal_center_title;
      MyTextView personalCenterTitle = ViewBindings.findChildViewById(rootView, id);
      if (personalCenterTitle == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      // Lookups stop at the first miss; with both tab_layout and view_Pager absent, only
      // tab_layout is reported.
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.view_Pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // This second cast of rootView cannot fail, since the first cast already succeeded; rootView
      // and drawerLayout are the same object.
      return new ActivityHomeBinding((DrawerLayout) rootView, drawerLayout, image, layoutMain,
          llDrawerRight, personRv, personalCenterTitle, tabLayout, viewPager);
    }
    // getResourceName turns the numeric id into a package:type/entry name, such as one ending in
    // id/person_rv, so the message names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
