/*
 * Inflates or wraps the version screen layout, whose root is a LinearLayout. It keeps references
 * to three LinearLayouts, an included title bar wrapped in a ViewTitleBarBinding, three
 * RoundTextViews and two MyTextViews. There is no container field, so the root is reached only
 * through getRoot. Both inflate overloads end in bind, which checks nine ids in a fixed order and
 * throws naming the first one missing.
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
import com.flyco.roundview.RoundTextView;

public final class ActivityVersionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutInfo;

  @NonNull
  public final LinearLayout layoutInfo2;

  @NonNull
  public final LinearLayout layoutUpdate;

  @NonNull
  public final ViewTitleBarBinding titleBar;

  @NonNull
  public final RoundTextView tvUpdateInstall;

  @NonNull
  public final MyTextView tvUpdateLog;

  /**
   * tvUpdateVersion is a RoundTextView, while tvUpdateVersion2 below is a MyTextView, and each is
   * bound from its own id.
   */
  @NonNull
  public final RoundTextView tvUpdateVersion;

  @NonNull
  public final MyTextView tvUpdateVersion2;

  @NonNull
  public final RoundTextView versionTv;

  /**
   * Parameters of the same type sit side by side, so the call in bind must keep this order
   * exactly.
   */
  private ActivityVersionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutInfo, @NonNull LinearLayout layoutInfo2,
      @NonNull LinearLayout layoutUpdate, @NonNull ViewTitleBarBinding titleBar,
      @NonNull RoundTextView tvUpdateInstall, @NonNull MyTextView tvUpdateLog,
      @NonNull RoundTextView tvUpdateVersion, @NonNull MyTextView tvUpdateVersion2,
      @NonNull RoundTextView versionTv) {
    this.rootView = rootView;
    this.layoutInfo = layoutInfo;
    this.layoutInfo2 = layoutInfo2;
    this.layoutUpdate = layoutUpdate;
    this.titleBar = titleBar;
    this.tvUpdateInstall = tvUpdateInstall;
    this.tvUpdateLog = tvUpdateLog;
    this.tvUpdateVersion = tvUpdateVersion;
    this.tvUpdateVersion2 = tvUpdateVersion2;
    this.versionTv = versionTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVersionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVersionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached. If attachToParent is true, parent must be non-null, because it
    // receives addView next.
    View root = inflater.inflate(R.layout.activity_version, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVersionBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    // Lookup order is layout_info, layout_info2, layout_update, title_bar, tv_update_install,
    // tv_update_log, tv_update_version, tv_update_version2, version_tv. For example, if only
    // version_tv is absent, eight lookups succeed and the exception still names version_tv.
    missingId: {
      id = R.id.layout_info;
      LinearLayout layoutInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutInfo == null) {
        break missingId;
      }

      id = R.id.layout_info2;
      LinearLayout layoutInfo2 = ViewBindings.findChildViewById(rootView, id);
      if (layoutInfo2 == null) {
        break missingId;
      }

      id = R.id.layout_update;
      LinearLayout layoutUpdate = ViewBindings.findChildViewById(rootView, id);
      if (layoutUpdate == null) {
        break missingId;
      }

      id = R.id.title_bar;
      // Fetched as a plain View so that, once non-null, it can be wrapped by
      // ViewTitleBarBinding.bind.
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      ViewTitleBarBinding binding_titleBar = ViewTitleBarBinding.bind(titleBar);

      id = R.id.tv_update_install;
      RoundTextView tvUpdateInstall = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateInstall == null) {
        break missingId;
      }

      id = R.id.tv_update_log;
      MyTextView tvUpdateLog = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateLog == null) {
        break missingId;
      }

      id = R.id.tv_update_version;
      RoundTextView tvUpdateVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateVersion == null) {
        break missingId;
      }

      id = R.id.tv_update_version2;
      MyTextView tvUpdateVersion2 = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateVersion2 == null) {
        break missingId;
      }

      id = R.id.version_tv;
      RoundTextView versionTv = ViewBindings.findChildViewById(rootView, id);
      if (versionTv == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, so a root of another type fails at this point
      // after all nine lookups have succeeded.
      return new ActivityVersionBinding((LinearLayout) rootView, layoutInfo, layoutInfo2,
          layoutUpdate, binding_titleBar, tvUpdateInstall, tvUpdateLog, tvUpdateVersion,
          tvUpdateVersion2, versionTv);
    }
    // Only reached through a break, with id still holding the failed lookup's id, which becomes a
    // resource name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
