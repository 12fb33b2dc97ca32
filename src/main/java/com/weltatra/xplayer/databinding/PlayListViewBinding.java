/*
 * Binds the play_list_view layout. inflate builds the view tree from the layout resource and hands
 * its root to bind. bind looks up a RecyclerView, a MyTextView and a LinearLayout by id and stores
 * them in final fields. getRoot returns the root as a RelativeLayout. A view tree that is already
 * inflated can go to bind directly.
 */
package com.weltatra.xplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltatra.xplayer.R;
import com.weltatra.xplayer.widget.MyTextView;

public final class PlayListViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final MyTextView tvTitle;

  @NonNull
  public final LinearLayout viewBg;

  private PlayListViewBinding(@NonNull RelativeLayout rootView, @NonNull RecyclerView rv,
      @NonNull MyTextView tvTitle, @NonNull LinearLayout viewBg) {
    this.rootView = rootView;
    this.rv = rv;
    this.tvTitle = tvTitle;
    this.viewBg = viewBg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater only uses parent to make fitting layout params for
    // the root. Adding the root happens below, and only when asked, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.play_list_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayListViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is set before each lookup, so after a break it holds the lookup that failed. If both rv
    // and view_bg are absent, checking stops at rv and only rv is reported.
    missingId: {
      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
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

      // The cast needs the layout's top element to be a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new PlayListViewBinding((RelativeLayout) rootView, rv, tvTitle, viewBg);
    }
    // getResourceName turns the int id into package:type/entry text, so the message ends in id/rv
    // rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
