/*
 * Inflates or binds a search-results dialog layout rooted in a RelativeLayout and exposes eight
 * children. These are a refresh ImageView, three LinearLayouts for the empty, loading and
 * background areas, a RecyclerView and three MyTextViews. Only the three-argument inflate exists,
 * so every caller must state a parent, or null, and whether to attach. Inflation runs detached,
 * the root is added to the parent when asked, and bind then resolves all eight ids in order,
 * failing on the first missing one with its resource name.
 */
package com.weltatra.xplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltatra.xplayer.R;
import com.weltatra.xplayer.widget.MyTextView;

public final class DialogProjectionScreenSearchBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivRefresh;

  /**
   * llEmpty, llLoading and viewBg all share the LinearLayout type. Each is filled from its own id,
   * so the field order in the constructor call below matters.
   */
  @NonNull
  public final LinearLayout llEmpty;

  @NonNull
  public final LinearLayout llLoading;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final MyTextView tvSearch;

  @NonNull
  public final MyTextView tvSearchFailed;

  @NonNull
  public final MyTextView tvTitle;

  @NonNull
  public final LinearLayout viewBg;

  private DialogProjectionScreenSearchBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivRefresh, @NonNull LinearLayout llEmpty, @NonNull LinearLayout llLoading,
      @NonNull RecyclerView rv, @NonNull MyTextView tvSearch, @NonNull MyTextView tvSearchFailed,
      @NonNull MyTextView tvTitle, @NonNull LinearLayout viewBg) {
    this.rootView = rootView;
    this.ivRefresh = ivRefresh;
    this.llEmpty = llEmpty;
    this.llLoading = llLoading;
    this.rv = rv;
    this.tvSearch = tvSearch;
    this.tvSearchFailed = tvSearchFailed;
    this.tvTitle = tvTitle;
    this.viewBg = viewBg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogProjectionScreenSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. Passing the parent only lets it supply layout params, and any
    // attaching happens through the addView below.
    View root = inflater.inflate(R.layout.dialog_projection_screen_search, parent, false);
    if (attachToParent) {
      // Used only when attachToParent is true, which assumes a non-null parent.
      parent.addView(root);
    }
    // bind runs after any addView, so a missing child throws with the root already attached.
    return bind(root);
  }

  @NonNull
  public static DialogProjectionScreenSearchBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Any of the eight null checks below breaks out of this block. Construction happens only if
    // all eight lookups succeed.
    missingId: {
      id = R.id.iv_refresh;
      ImageView ivRefresh = ViewBindings.findChildViewById(rootView, id);
      if (ivRefresh == null) {
        break missingId;
      }

      id = R.id.ll_empty;
      LinearLayout llEmpty = ViewBindings.findChildViewById(rootView, id);
      if (llEmpty == null) {
        break missingId;
      }

      id = R.id.ll_loading;
      LinearLayout llLoading = ViewBindings.findChildViewById(rootView, id);
      if (llLoading == null) {
        break missingId;
      }

      // The field for id rv is filled only if the view found has a RecyclerView type, because the
      // typed assignment casts it.
      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.tv_search;
      MyTextView tvSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvSearch == null) {
        break missingId;
      }

      id = R.id.tv_search_failed;
      MyTextView tvSearchFailed = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchFailed == null) {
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

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new DialogProjectionScreenSearchBinding((RelativeLayout) rootView, ivRefresh, llEmpty,
          llLoading, rv, tvSearch, tvSearchFailed, tvTitle, viewBg);
    }
    // id holds the last id assigned before the break. For example, if only view_bg is absent, all
    // earlier checks pass and view_bg is named here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
