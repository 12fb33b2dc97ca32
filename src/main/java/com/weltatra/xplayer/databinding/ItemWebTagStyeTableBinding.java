/*
 * Inflates or wraps the item_web_tag_stye_table layout, a ConstraintLayout root holding a
 * CardView, two ImageView, an OvalImageView and a MyTextView, and keeps them as typed public
 * fields. inflate builds the view tree and passes it to bind. bind resolves the five children in a
 * fixed order and builds the binding through the private constructor only when all of them exist.
 */
package com.weltatra.xplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltatra.xplayer.R;
import com.weltatra.xplayer.widget.MyTextView;
import com.weltatra.xplayer.widget.OvalImageView;

public final class ItemWebTagStyeTableBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cvImg;

  @NonNull
  public final ImageView ivRemove;

  /**
   * Unlike the field of the same name in ItemWebTagStyeListBinding, this one is a plain ImageView,
   * so code shared between the two layouts cannot treat both as OvalImageView.
   */
  @NonNull
  public final ImageView ivWebLogo;

  @NonNull
  public final OvalImageView ivWebPage;

  @NonNull
  public final MyTextView tvWebTitle;

  private ItemWebTagStyeTableBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cvImg, @NonNull ImageView ivRemove, @NonNull ImageView ivWebLogo,
      @NonNull OvalImageView ivWebPage, @NonNull MyTextView tvWebTitle) {
    this.rootView = rootView;
    this.cvImg = cvImg;
    this.ivRemove = ivRemove;
    this.ivWebLogo = ivWebLogo;
    this.ivWebPage = ivWebPage;
    this.tvWebTitle = tvWebTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWebTagStyeTableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_web_tag_stye_table, parent, false);
    // When attachToParent is true the parent must be non-null, because it is used here without a
    // null check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWebTagStyeTableBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.cv_img;
      // The lookup searches the root's descendants, so cv_img is found even if it is nested inside
      // another child.
      CardView cvImg = ViewBindings.findChildViewById(rootView, id);
      if (cvImg == null) {
        break missingId;
      }

      id = R.id.iv_remove;
      ImageView ivRemove = ViewBindings.findChildViewById(rootView, id);
      if (ivRemove == null) {
        break missingId;
      }

      id = R.id.iv_web_logo;
      ImageView ivWebLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivWebLogo == null) {
        break missingId;
      }

      id = R.id.iv_web_page;
      OvalImageView ivWebPage = ViewBindings.findChildViewById(rootView, id);
      if (ivWebPage == null) {
        break missingId;
      }

      id = R.id.tv_web_title;
      MyTextView tvWebTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvWebTitle == null) {
        break missingId;
      }

      return new ItemWebTagStyeTableBinding((ConstraintLayout) rootView, cvImg, ivRemove, ivWebLogo,
          ivWebPage, tvWebTitle);
    }
    // The message always names a single id: the first of the five, in lookup order, that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
