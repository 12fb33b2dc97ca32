/*
 * Binds a layout whose root is a ConstraintLayout and exposes one child, rlLongPressPre, a
 * RelativeLayout. There is no inflate method, so callers must supply a tree that was already
 * inflated or included elsewhere and pass its root to bind.
 */
package com.weltatra.xplayer.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltatra.xplayer.R;

public final class PlayerViewSpeedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout rlLongPressPre;

  private PlayerViewSpeedBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout rlLongPressPre) {
    this.rootView = rootView;
    this.rlLongPressPre = rlLongPressPre;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Looks up rl_long_press_pre beneath the root and casts the root to ConstraintLayout only after
   * that lookup succeeds. A missing id throws with its resource name, and a root of another type
   * throws ClassCastException.
   */
  @NonNull
  public static PlayerViewSpeedBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rl_long_press_pre;
      RelativeLayout rlLongPressPre = ViewBindings.findChildViewById(rootView, id);
      if (rlLongPressPre == null) {
        break missingId;
      }

      return new PlayerViewSpeedBinding((ConstraintLayout) rootView, rlLongPressPre);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
