/*
 * Inflates or wraps the item_web_tag_stye_list layout and exposes its ConstraintLayout root plus
 * five children as typed fields, one of them the plain View vDivider. inflate creates the tree and
 * calls bind. bind looks up each child by id in field order, throws on the first one absent, and
 * calls the private constructor only after all five are found.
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

public final class ItemWebTagStyeListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivRemove;

  @NonNull
  public final OvalImageView ivWebLogo;

  @NonNull
  public final MyTextView tvWebTitle;

  @NonNull
  public final MyTextView tvWebUrl;

  /**
   * This field is typed as plain View, so any widget with id v_divider satisfies the lookup; only
   * its absence makes bind fail.
   */
  @NonNull
  public final View vDivider;

  private ItemWebTagStyeListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivRemove, @NonNull OvalImageView ivWebLogo,
      @NonNull MyTextView tvWebTitle, @NonNull MyTextView tvWebUrl, @NonNull View vDivider) {
    this.rootView = rootView;
    this.ivRemove = ivRemove;
    this.ivWebLogo = ivWebLogo;
    this.tvWebTitle = tvWebTitle;
    this.tvWebUrl = tvWebUrl;
    this.vDivider = vDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWebTagStyeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root layout params from its layout
    // attributes; whether it is added is decided by attachToParent.
    View root = inflater.inflate(R.layout.item_web_tag_stye_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWebTagStyeListBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.iv_remove;
      ImageView ivRemove = ViewBindings.findChildViewById(rootView, id);
      if (ivRemove == null) {
        break missingId;
      }

      id = R.id.iv_web_logo;
      OvalImageView ivWebLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivWebLogo == null) {
        break missingId;
      }

      id = R.id.tv_web_title;
      MyTextView tvWebTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvWebTitle == null) {
        break missingId;
      }

      id = R.id.tv_web_url;
      MyTextView tvWebUrl = ViewBindings.findChildViewById(rootView, id);
      if (tvWebUrl == null) {
        break missingId;
      }

      id = R.id.v_divider;
      // This is the last lookup, so reaching the return below means every field is non-null.
      View vDivider = ViewBindings.findChildViewById(rootView, id);
      if (vDivider == null) {
        break missingId;
      }

      return new ItemWebTagStyeListBinding((ConstraintLayout) rootView, ivRemove, ivWebLogo,
          tvWebTitle, tvWebUrl, vDivider);
    }
    // id holds whichever id was set just before the failing break, for example R.id.iv_web_logo
    // when that is the first one missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
