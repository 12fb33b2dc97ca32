/*
 * Holds typed references to the views of the activity_feedback_detail layout: four MyTextView
 * views and a title bar wrapped in its own ViewTitleBarBinding. Both inflate overloads end in
 * bind, which looks up every child once and hands them all to the private constructor. The
 * constructor is reached only after every lookup succeeds. bind also works on a tree inflated
 * elsewhere, provided its root is a LinearLayout.
 */
package com.weltatra.xplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltatra.xplayer.R;
import com.weltatra.xplayer.widget.MyTextView;

public final class ActivityFeedbackDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MyTextView feedQuestionTv;

  @NonNull
  public final MyTextView feedTimeTv;

  @NonNull
  public final MyTextView replyTimeTv;

  @NonNull
  public final MyTextView replyTv;

  /**
   * A nested binding built from the title_bar view, so the title bar's own children are reached
   * through this object.
   */
  @NonNull
  public final ViewTitleBarBinding titleBar;

  private ActivityFeedbackDetailBinding(@NonNull LinearLayout rootView,
      @NonNull MyTextView feedQuestionTv, @NonNull MyTextView feedTimeTv,
      @NonNull MyTextView replyTimeTv, @NonNull MyTextView replyTv,
      @NonNull ViewTitleBarBinding titleBar) {
    this.rootView = rootView;
    this.feedQuestionTv = feedQuestionTv;
    this.feedTimeTv = feedTimeTv;
    this.replyTimeTv = replyTimeTv;
    this.replyTv = replyTv;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedbackDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedbackDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; parent only supplies layout parameters, and adding the
    // view by hand keeps root as the layout's own root for bind. parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_feedback_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedbackDetailBinding bind(@NonNull View rootView) {
    // Any child view that is not found breaks out with its id.
    int id;
    missingId: {
      id = R.id.feed_question_tv;
      // Searches below rootView, not rootView itself; a view with this id of another class fails
      // the assignment to MyTextView with ClassCastException.
      MyTextView feedQuestionTv = ViewBindings.findChildViewById(rootView, id);
      if (feedQuestionTv == null) {
        break missingId;
      }

      id = R.id.feed_time_tv;
      MyTextView feedTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (feedTimeTv == null) {
        break missingId;
      }

      id = R.id.reply_time_tv;
      MyTextView replyTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (replyTimeTv == null) {
        break missingId;
      }

      id = R.id.reply_tv;
      MyTextView replyTv = ViewBindings.findChildViewById(rootView, id);
      if (replyTv == null) {
        break missingId;
      }

      id = R.id.title_bar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      ViewTitleBarBinding binding_titleBar = ViewTitleBarBinding.bind(titleBar);

      return new ActivityFeedbackDetailBinding((LinearLayout) rootView, feedQuestionTv, feedTimeTv,
          replyTimeTv, replyTv, binding_titleBar);
    }
    // id holds the first id missing in lookup order; if reply_tv is absent the message ends in
    // id/reply_tv, and title_bar is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
