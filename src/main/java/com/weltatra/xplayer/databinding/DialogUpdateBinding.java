/*
 * Inflates or binds an update prompt layout rooted in a ConstraintLayout and exposes two
 * RoundTextView buttons, a Guideline, two MyTextViews and a RelativeLayout background. The short
 * inflate delegates to the long one with no parent. The long one inflates detached, attaches on
 * request, and binds. bind checks six ids in a fixed order and throws a NullPointerException
 * naming the first one that is absent.
 */
package com.weltatra.xplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltatra.xplayer.R;
import com.weltatra.xplayer.widget.MyTextView;
import com.flyco.roundview.RoundTextView;

public final class DialogUpdateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RoundTextView btnLater;

  @NonNull
  public final RoundTextView btnUp;

  /**
   * The Guideline is looked up like any other child, so the layout must give it the id guideline
   * or binding fails.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final MyTextView tvContent;

  @NonNull
  public final MyTextView tvTitle;

  @NonNull
  public final RelativeLayout viewBg;

  private DialogUpdateBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundTextView btnLater, @NonNull RoundTextView btnUp, @NonNull Guideline guideline,
      @NonNull MyTextView tvContent, @NonNull MyTextView tvTitle,
      @NonNull RelativeLayout viewBg) {
    this.rootView = rootView;
    this.btnLater = btnLater;
    this.btnUp = btnUp;
    this.guideline = guideline;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
    this.viewBg = viewBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no layout params come from a parent, and the root is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches. The parent only informs layout params, and the addView below
    // handles attaching.
    View root = inflater.inflate(R.layout.dialog_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // A bind failure here happens after any addView, leaving the root in the parent.
    return bind(root);
  }

  @NonNull
  public static DialogUpdateBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_later;
      RoundTextView btnLater = ViewBindings.findChildViewById(rootView, id);
      if (btnLater == null) {
        break missingId;
      }

      id = R.id.btn_up;
      RoundTextView btnUp = ViewBindings.findChildViewById(rootView, id);
      if (btnUp == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.tv_content;
      MyTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_title;
      MyTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The field viewBg is filled from the id viewbg, all lowercase, so the layout must use that
      // exact id. It must also be a RelativeLayout for the typed assignment to succeed.
      id = R.id.viewbg;
      RelativeLayout viewBg = ViewBindings.findChildViewById(rootView, id);
      if (viewBg == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout unchecked. Because btnLater and btnUp share a type,
      // the order of the arguments is what keeps each button in its own field.
      return new DialogUpdateBinding((ConstraintLayout) rootView, btnLater, btnUp, guideline,
          tvContent, tvTitle, viewBg);
    }
    // id is the first of the six ids whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
