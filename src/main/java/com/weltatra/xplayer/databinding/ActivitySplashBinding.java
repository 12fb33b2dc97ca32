/*
 * Inflates or wraps the splash screen layout and keeps its ConstraintLayout root, a Banner and two
 * RoundTextViews. bind checks banner, btn_go_home and skip_btn in that order and throws naming the
 * first one missing. The container field is the root itself rather than a looked-up child.
 */
package com.weltatra.xplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltatra.xplayer.R;
import com.flyco.roundview.RoundTextView;
import com.youth.banner.Banner;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Banner banner;

  @NonNull
  public final RoundTextView btnGoHome;

  /**
   * Refers to the same object as the root, set from a cast of rootView in bind.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final RoundTextView skipBtn;

  private ActivitySplashBinding(@NonNull ConstraintLayout rootView, @NonNull Banner banner,
      @NonNull RoundTextView btnGoHome, @NonNull ConstraintLayout container,
      @NonNull RoundTextView skipBtn) {
    this.rootView = rootView;
    this.banner = banner;
    this.btnGoHome = btnGoHome;
    this.container = container;
    this.skipBtn = skipBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation; the caller adds the returned root wherever it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout params here. The explicit addView below means attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    // If both btn_go_home and skip_btn are absent, the exception names btn_go_home, since it is
    // checked first.
    missingId: {
      id = R.id.banner;
      Banner banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.btn_go_home;
      RoundTextView btnGoHome = ViewBindings.findChildViewById(rootView, id);
      if (btnGoHome == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException before
      // skip_btn is looked up.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.skip_btn;
      RoundTextView skipBtn = ViewBindings.findChildViewById(rootView, id);
      if (skipBtn == null) {
        break missingId;
      }

      return new ActivitySplashBinding((ConstraintLayout) rootView, banner, btnGoHome, container,
          skipBtn);
    }
    // Only a break reaches here; the id from the failed lookup becomes a resource name in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
