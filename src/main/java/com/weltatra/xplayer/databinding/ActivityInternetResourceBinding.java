/*
 * Binds the activity_internet_resource layout, a LinearLayout root, to twelve typed fields: four
 * RelativeLayouts, five MyTextView views, an ImageView, a SwitchCompat and a title bar wrapped in
 * a ViewTitleBarBinding. inflate creates the tree and passes its root to bind. bind performs
 * twelve lookups in alphabetical id order and builds the object only when all are found. Fields
 * are read from the returned instance; the private constructor is reached only through bind.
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltatra.xplayer.R;
import com.weltatra.xplayer.widget.MyTextView;

public final class ActivityInternetResourceBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout cloudStorageServicRl;

  @NonNull
  public final MyTextView inactiveServersTv;

  @NonNull
  public final MyTextView inactiveServersTvTip;

  @NonNull
  public final RelativeLayout networkSharingRl;

  @NonNull
  public final RelativeLayout openNetworkStreamingRl;

  @NonNull
  public final MyTextView smbFtpPlexNfsTv;

  /**
   * Nested binding for the title_bar view; its own children are read through it.
   */
  @NonNull
  public final ViewTitleBarBinding titleBar;

  @NonNull
  public final MyTextView tvLogin;

  @NonNull
  public final ImageView wifiSharePrompt;

  @NonNull
  public final RelativeLayout wifiShareRl;

  /**
   * Held as SwitchCompat; a view under wifi_share_sw of another class fails its assignment in bind
   * with ClassCastException.
   */
  @NonNull
  public final SwitchCompat wifiShareSw;

  @NonNull
  public final MyTextView wifiShareTitle;

  private ActivityInternetResourceBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout cloudStorageServicRl, @NonNull MyTextView inactiveServersTv,
      @NonNull MyTextView inactiveServersTvTip, @NonNull RelativeLayout networkSharingRl,
      @NonNull RelativeLayout openNetworkStreamingRl, @NonNull MyTextView smbFtpPlexNfsTv,
      @NonNull ViewTitleBarBinding titleBar, @NonNull MyTextView tvLogin,
      @NonNull ImageView wifiSharePrompt, @NonNull RelativeLayout wifiShareRl,
      @NonNull SwitchCompat wifiShareSw, @NonNull MyTextView wifiShareTitle) {
    // Stores the references without checking them, relying on bind to have found each one first.
    this.rootView = rootView;
    this.cloudStorageServicRl = cloudStorageServicRl;
    this.inactiveServersTv = inactiveServersTv;
    this.inactiveServersTvTip = inactiveServersTvTip;
    this.networkSharingRl = networkSharingRl;
    this.openNetworkStreamingRl = openNetworkStreamingRl;
    this.smbFtpPlexNfsTv = smbFtpPlexNfsTv;
    this.titleBar = titleBar;
    this.tvLogin = tvLogin;
    this.wifiSharePrompt = wifiSharePrompt;
    this.wifiShareRl = wifiShareRl;
    this.wifiShareSw = wifiShareSw;
    this.wifiShareTitle = wifiShareTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInternetResourceBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is returned detached and without container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInternetResourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so the inflater returns the layout root, which bind needs;
    // addView then attaches it if asked. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_internet_resource, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInternetResourceBinding bind(@NonNull View rootView) {
    // Any child view that is not found breaks out with its id.
    int id;
    missingId: {
      id = R.id.cloud_storage_servic_rl;
      // Each lookup sets id first, so a break leaves id naming the exact view that was not found.
      RelativeLayout cloudStorageServicRl = ViewBindings.findChildViewById(rootView, id);
      if (cloudStorageServicRl == null) {
        break missingId;
      }

      id = R.id.inactive_servers_tv;
      MyTextView inactiveServersTv = ViewBindings.findChildViewById(rootView, id);
      if (inactiveServersTv == null) {
        break missingId;
      }

      id = R.id.inactive_servers_tv_tip;
      MyTextView inactiveServersTvTip = ViewBindings.findChildViewById(rootView, id);
      if (inactiveServersTvTip == null) {
        break missingId;
      }

      id = R.id.network_sharing_rl;
      RelativeLayout networkSharingRl = ViewBindings.findChildViewById(rootView, id);
      if (networkSharingRl == null) {
        break missingId;
      }

      id = R.id.open_network_streaming_rl;
      RelativeLayout openNetworkStreamingRl = ViewBindings.findChildViewById(rootView, id);
      if (openNetworkStreamingRl == null) {
        break missingId;
      }

      id = R.id.smb_ftp_plex_nfs_tv;
      MyTextView smbFtpPlexNfsTv = ViewBindings.findChildViewById(rootView, id);
      if (smbFtpPlexNfsTv == null) {
        break missingId;
      }

      id = R.id.title_bar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // Built midway through the lookups; if a later view such as tv_login is missing, this nested
      // binding is dropped and bind throws.
      ViewTitleBarBinding binding_titleBar = ViewTitleBarBinding.bind(titleBar);

      id = R.id.tv_login;
      MyTextView tvLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvLogin == null) {
        break missingId;
      }

      id = R.id.wifi_share_prompt;
      ImageView wifiSharePrompt = ViewBindings.findChildViewById(rootView, id);
      if (wifiSharePrompt == null) {
        break missingId;
      }

      id = R.id.wifi_share_rl;
      RelativeLayout wifiShareRl = ViewBindings.findChildViewById(rootView, id);
      if (wifiShareRl == null) {
        break missingId;
      }

      id = R.id.wifi_share_sw;
      SwitchCompat wifiShareSw = ViewBindings.findChildViewById(rootView, id);
      if (wifiShareSw == null) {
        break missingId;
      }

      id = R.id.wifi_share_title;
      MyTextView wifiShareTitle = ViewBindings.findChildViewById(rootView, id);
      if (wifiShareTitle == null) {
        break missingId;
      }

      // The LinearLayout cast happens only after all twelve lookups pass, so a wrong root type
      // surfaces as ClassCastException, not the missing-view message.
      return new ActivityInternetResourceBinding((LinearLayout) rootView, cloudStorageServicRl,
          inactiveServersTv, inactiveServersTvTip, networkSharingRl, openNetworkStreamingRl,
          smbFtpPlexNfsTv, binding_titleBar, tvLogin, wifiSharePrompt, wifiShareRl, wifiShareSw,
          wifiShareTitle);
    }
    // For example, a layout lacking wifi_share_sw stops the search there, never checks
    // wifi_share_title, and throws with a message ending in id/wifi_share_sw.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
