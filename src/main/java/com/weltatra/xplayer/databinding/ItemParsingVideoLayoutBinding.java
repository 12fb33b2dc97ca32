/*
 * Inflates or wraps the item_parsing_video_layout layout, whose root is a RelativeLayout, and
 * exposes seven of its children as typed public fields: two OvalImageView, two ImageView and three
 * MyTextView. inflate builds the view tree and hands it to bind, which resolves each child by id.
 * bind calls the private constructor only once all seven are present. A missing child ends bind
 * with an exception naming that id, so no binding with a null field can be created.
 */
package com.weltatra.xplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltatra.xplayer.R;
import com.weltatra.xplayer.widget.MyTextView;
import com.weltatra.xplayer.widget.OvalImageView;

public final class ItemParsingVideoLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final OvalImageView ivCover;

  @NonNull
  public final OvalImageView ivImage;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final ImageView parsingStateIv;

  @NonNull
  public final MyTextView tvDuration;

  @NonNull
  public final MyTextView tvMainTitle;

  @NonNull
  public final MyTextView tvSubTitle;

  private ItemParsingVideoLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull OvalImageView ivCover, @NonNull OvalImageView ivImage, @NonNull ImageView ivMore,
      @NonNull ImageView parsingStateIv, @NonNull MyTextView tvDuration,
      @NonNull MyTextView tvMainTitle, @NonNull MyTextView tvSubTitle) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.ivImage = ivImage;
    this.ivMore = ivMore;
    this.parsingStateIv = parsingStateIv;
    this.tvDuration = tvDuration;
    this.tvMainTitle = tvMainTitle;
    this.tvSubTitle = tvSubTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemParsingVideoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater give the root layout params
    // from its layout attributes, while the add itself depends on attachToParent below.
    View root = inflater.inflate(R.layout.item_parsing_video_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemParsingVideoLayoutBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.iv_cover;
      // The result is cast to the declared widget type on assignment, so a view with this id but
      // an unrelated class fails with ClassCastException rather than the missing-view error.
      OvalImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.iv_image;
      OvalImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.iv_more;
      ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.parsing_state_iv;
      ImageView parsingStateIv = ViewBindings.findChildViewById(rootView, id);
      if (parsingStateIv == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      MyTextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_main_title;
      MyTextView tvMainTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMainTitle == null) {
        break missingId;
      }

      id = R.id.tv_sub_title;
      MyTextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after every child is found; a root of another type
      // throws ClassCastException here.
      return new ItemParsingVideoLayoutBinding((RelativeLayout) rootView, ivCover, ivImage, ivMore,
          parsingStateIv, tvDuration, tvMainTitle, tvSubTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
