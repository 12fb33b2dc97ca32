/*
 * Inflates or wraps the settings screen layout, whose root is a LinearLayout. It keeps typed
 * references to eleven parts: four MyTextViews, four LinearLayouts, a RelativeLayout, a
 * SwitchCompat and an included title bar wrapped in a ViewTitleBarBinding. Unlike layouts with a
 * container field, the root is reachable here only through getRoot. Both inflate overloads end in
 * bind, which looks up eleven ids in order and throws naming the first one absent.
 */
package com.weltatra.xplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltatra.xplayer.R;
import com.weltatra.xplayer.widget.MyTextView;

public final class ActivitySettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Filled from the view with id br_history_size_tv; the field name and the layout id differ, so
   * search for that id when tracing it.
   */
  @NonNull
  public final MyTextView browserHistorySizeTv;

  @NonNull
  public final MyTextView cacheSizeTv;

  @NonNull
  public final LinearLayout clearBrowserHistory;

  @NonNull
  public final LinearLayout clearCacheLl;

  @NonNull
  public final LinearLayout clearCookiesLl;

  @NonNull
  public final MyTextView clearCookiesSizeTv;

  @NonNull
  public final RelativeLayout downloadPositionRl;

  @NonNull
  public final MyTextView downloadPositionTv;

  @NonNull
  public final LinearLayout llWifiOnly;

  /**
   * Bound from id title_bar, and holds the ViewTitleBarBinding rather than the view.
   */
  @NonNull
  public final ViewTitleBarBinding titleBar;

  @NonNull
  public final SwitchCompat wifiOnlyDownloadSw;

  /**
   * Several parameters share a type (four MyTextViews, four LinearLayouts). The call at the end of
   * bind must keep this order, since a swap would compile and fill the wrong fields.
   */
  private ActivitySettingBinding(@NonNull LinearLayout rootView,
      @NonNull MyTextView browserHistorySizeTv, @NonNull MyTextView cacheSizeTv,
      @NonNull LinearLayout clearBrowserHistory, @NonNull LinearLayout clearCacheLl,
      @NonNull LinearLayout clearCookiesLl, @NonNull MyTextView clearCookiesSizeTv,
      @NonNull RelativeLayout downloadPositionRl, @NonNull MyTextView downloadPositionTv,
      @NonNull LinearLayout llWifiOnly, @NonNull ViewTitleBarBinding titleBar,
      @NonNull SwitchCompat wifiOnlyDownloadSw) {
    this.rootView = rootView;
    this.browserHistorySizeTv = browserHistorySizeTv;
    this.cacheSizeTv = cacheSizeTv;
    this.clearBrowserHistory = clearBrowserHistory;
    this.clearCacheLl = clearCacheLl;
    this.clearCookiesLl = clearCookiesLl;
    this.clearCookiesSizeTv = clearCookiesSizeTv;
    this.downloadPositionRl = downloadPositionRl;
    this.downloadPositionTv = downloadPositionTv;
    this.llWifiOnly = llWifiOnly;
    this.titleBar = titleBar;
    this.wifiOnlyDownloadSw = wifiOnlyDownloadSw;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Adding to the parent is done explicitly below, so attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    // Lookup order is br_history_size_tv, cache_size_tv, clear_browser_history, clear_cache_ll,
    // clear_cookies_ll, clear_cookies_size_tv, download_position_rl, download_position_tv,
    // ll_wifi_only, title_bar, wifi_only_download_sw. For example, if cache_size_tv is absent,
    // bind stops there and never looks up the nine ids after it.
    missingId: {
      id = R.id.br_history_size_tv;
      MyTextView brHistorySizeTv = ViewBindings.findChildViewById(rootView, id);
      if (brHistorySizeTv == null) {
        break missingId;
      }

      id = R.id.cache_size_tv;
      MyTextView cacheSizeTv = ViewBindings.findChildViewById(rootView, id);
      if (cacheSizeTv == null) {
        break missingId;
      }

      id = R.id.clear_browser_history;
      LinearLayout clearBrowserHistory = ViewBindings.findChildViewById(rootView, id);
      if (clearBrowserHistory == null) {
        break missingId;
      }

      id = R.id.clear_cache_ll;
      LinearLayout clearCacheLl = ViewBindings.findChildViewById(rootView, id);
      if (clearCacheLl == null) {
        break missingId;
      }

      id = R.id.clear_cookies_ll;
      LinearLayout clearCookiesLl = ViewBindings.findChildViewById(rootView, id);
      if (clearCookiesLl == null) {
        break missingId;
      }

      id = R.id.clear_cookies_size_tv;
      MyTextView clearCookiesSizeTv = ViewBindings.findChildViewById(rootView, id);
      if (clearCookiesSizeTv == null) {
        break missingId;
      }

      id = R.id.download_position_rl;
      RelativeLayout downloadPositionRl = ViewBindings.findChildViewById(rootView, id);
      if (downloadPositionRl == null) {
        break missingId;
      }

      id = R.id.download_position_tv;
      MyTextView downloadPositionTv = ViewBindings.findChildViewById(rootView, id);
      if (downloadPositionTv == null) {
        break missingId;
      }

      id = R.id.ll_wifi_only;
      LinearLayout llWifiOnly = ViewBindings.findChildViewById(rootView, id);
      if (llWifiOnly == null) {
        break missingId;
      }

      id = R.id.title_bar;
      // Kept as a plain View so it can be wrapped by ViewTitleBarBinding.bind after the null
      // check.
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      ViewTitleBarBinding binding_titleBar = ViewTitleBarBinding.bind(titleBar);

      id = R.id.wifi_only_download_sw;
      SwitchCompat wifiOnlyDownloadSw = ViewBindings.findChildViewById(rootView, id);
      if (wifiOnlyDownloadSw == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here and nowhere earlier, so a root of another type
      // passes every lookup and fails only at this cast.
      return new ActivitySettingBinding((LinearLayout) rootView, brHistorySizeTv, cacheSizeTv,
          clearBrowserHistory, clearCacheLl, clearCookiesLl, clearCookiesSizeTv, downloadPositionRl,
          downloadPositionTv, llWifiOnly, binding_titleBar, wifiOnlyDownloadSw);
    }
    // Reached only via a break, with id holding the failed lookup, which is converted to its
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
