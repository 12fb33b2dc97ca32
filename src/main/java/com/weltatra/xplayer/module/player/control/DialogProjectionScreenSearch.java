/*
 * Searches for cast devices with ClingCastSdk, lists them, and opens CastControlActivity once a
 * device connects. show registers clingListener with the SDK and with a network broadcast
 * receiver, starts a search with a 20 second timeout, and lays out the panel. hide undoes all
 * three through releaseResources. Device updates arrive on clingListener, are merged by name into
 * the adapter's list, and are applied on the UI thread. The constructor context must be an
 * Activity, because it is cast to Activity throughout.
 */
package com.weltatra.xplayer.module.player.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ConvertUtils;
import com.cynovel.sdk.ClingCastSdk;
import com.cynovel.sdk.IClingCastListener;
import com.cynovel.sdk.NetworkReceiver;
import com.weltatra.xplayer.R;
import com.weltatra.xplayer.base.App;
import com.weltatra.xplayer.common.OnClickListenerCommon;
import com.weltatra.xplayer.databinding.DialogProjectionScreenSearchBinding;
import com.weltatra.xplayer.module.player.CastControlActivity;
import com.weltatra.xplayer.player.PlayerManger;
import com.weltatra.xplayer.utils.YLog;
import com.ykbjson.lib.screening.bean.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class DialogProjectionScreenSearch extends DialogBaseLayout {

  DialogProjectionScreenSearchBinding binding;
  ChoiceDeviceAdapter adapter;
  OnClickListenerCommon callback;
  /**
   * Handed to the adapter at construction. Later updates append to the adapter's list rather than
   * replacing it, so devices found earlier stay listed across searches.
   */
  List<DeviceInfo> devices = new ArrayList<>();
  /**
   * The constructor argument. It is used for the Activity checks and launches and for
   * unregistering the receiver.
   */
  Context context;
  NetworkReceiver networkReceiver;
  /**
   * Holds only the search-timeout runnable, so removeCallbacksAndMessages(null) cancels exactly
   * that timeout.
   */
  private final Handler handler = new Handler();

  public DialogProjectionScreenSearch(Context context) {
    super(context);
    this.context = context;
    initViews();
  }

  public DialogProjectionScreenSearch(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    initViews();
  }

  public DialogProjectionScreenSearch(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;
    initViews();
  }

  /**
   * Returns null when no video is current; openCastControl then finishes the host activity instead
   * of launching.
   */
  private Intent getIntent() {
    if (PlayerManger.getInstance().getCurrentVideo() == null) {
      return null;
    }
    Intent intent = new Intent(getContext(), CastControlActivity.class);
    Bundle bundle = new Bundle();
    bundle.putInt("mediaType", 2);
    intent.putExtras(bundle);
    return intent;
  }

  private final IClingCastListener clingListener =
      new IClingCastListener() {
        @Override
        public void onDevicesChanged(List devices) {
          // A null or empty update is ignored, so the pending timeout still fires and shows the
          // empty view.
          if (devices != null && devices.size() > 0) {

            // The first non-empty result cancels the timeout, so the empty view cannot replace a
            // found list.
            handler.removeCallbacksAndMessages(null);

            List<DeviceInfo> addList = new ArrayList<>();
            for (DeviceInfo device : (List<DeviceInfo>) devices) {
              boolean flag = false;
              // Deduplicates by name against entries already listed. For example, if "TV-A" is
              // listed and the update holds "TV-A" and "TV-B", only "TV-B" is appended. Existing
              // entries with a null name never match.
              for (DeviceInfo deviceinfo : adapter.getList()) {
                if (deviceinfo.getName() != null && deviceinfo.getName().equals(device.getName())) {
                  // 已经添加
                  flag = true;
                  break;
                }
              }
              if (!flag) {
                addList.add(device);
              }
            }
            // The adapter's own list is grown in place, then set back on the UI thread so the
            // adapter redraws. This callback may arrive off the UI thread, which is why the view
            // changes are posted.
            List<DeviceInfo> list = adapter.getList();
            list.addAll(addList);
            addList.clear();
            ((Activity) getContext())
                .runOnUiThread(
                    new Runnable() {
                      @Override
                      public void run() {
                        binding.llLoading.setVisibility(GONE);
                        binding.llEmpty.setVisibility(GONE);
                        binding.rv.setVisibility(VISIBLE);
                        adapter.setList(list);
                        binding.tvTitle.setText(R.string.please_select_the_screen_casting_device);
                      }
                    });
          }
        }

        @Override
        public void onPlaybackResumed() {}

        @Override
        public void onConnected(DeviceInfo remoteDev) {
          YLog.debug("onConnect---------------" + remoteDev.getName());
          ((Activity) getContext()).runOnUiThread(() -> openCastControl(remoteDev));
        }

        private void openCastControl(DeviceInfo remoteDev) {
          // Proceeds only while the host activity is neither finishing nor destroyed, because a
          // connection can arrive after the user has left.
          if (context != null
              && !((Activity) context).isFinishing()
              && !((Activity) context).isDestroyed()) {
            // The device is stored in the SDK before the control screen is launched.
            ClingCastSdk.getInstance().setDevice(remoteDev);
            Intent intent = getIntent();
            if (intent == null) {
              ((Activity) context).finish();
              return;
            }
            // An existing CastControlActivity host starts the screen directly; any other host
            // starts it for a result with request code 666, delivered to that host.
            if (context instanceof CastControlActivity) {
              ((Activity) context).startActivity(intent);
            } else {
              ((Activity) context).startActivityForResult(intent, 666);
            }
            if (callback != null) {
              callback.onClick2(remoteDev);
            }
            // The overridden hide also releases the listener and receiver, so no further SDK
            // events reach this panel.
            hide();
          }
        }

        @Override
        public void onDisconnected(DeviceInfo remoteDev) {
          YLog.debug("onDisconnect---------------" + remoteDev.getName());
        }

        @Override
        public void onSeekCompleted() {}

        @Override
        public void onPause() {}

        @Override
        public void onProgress(long total, long progress, int state) {}

        @Override
        public void onStart() {}

        @Override
        public void onStopped() {}

        @Override
        public void onError(final int i, final String msg) {}

        @Override
        public void onPlaybackEnded() {}
      };

  /**
   * Switches the panel to loading and schedules the timeout, then starts browsing through init2.
   * The search title is set last.
   */
  private void startSearch() {
    binding.rv.setVisibility(GONE);
    binding.llLoading.setVisibility(VISIBLE);
    binding.llEmpty.setVisibility(GONE);

    // 超时后停止搜索并显示空页面
    handler.postDelayed(
        new Runnable() {
          @Override
          public void run() {
            // Runs 20000 ms (20 s) after the search starts unless a non-empty device update
            // cancels it first; it stops browsing and shows the empty view.
            ClingCastSdk.getInstance().stopBrowsing();
            ((Activity) getContext())
                .runOnUiThread(
                    new Runnable() {
                      @Override
                      public void run() {
                        binding.rv.setVisibility(GONE);
                        binding.llLoading.setVisibility(GONE);
                        binding.llEmpty.setVisibility(VISIBLE);
                      }
                    });
            binding.tvTitle.setText(R.string.please_select_the_screen_casting_device);
          }
        },
        20000);
    ClingCastSdk.getInstance().init2(App.getInstance());
    binding.tvTitle.setText(R.string.projection_screen_search);
  }

  private void initViews() {
    binding = DialogProjectionScreenSearchBinding.inflate(LayoutInflater.from(getContext()), this, true);
    adapter = new ChoiceDeviceAdapter(devices);
    // The adapter's item listener is a no-op here; a connection is reported through
    // clingListener.onConnected.
    adapter.setListener(
        new OnClickListenerCommon<DeviceInfo>() {
          @Override
          public void onClick2(DeviceInfo deviceInfo) {}
        });
    binding.rv.setAdapter(adapter);
    // A tap on the root hides the panel. viewBg gets a no-op listener, which makes it clickable,
    // so taps inside the panel are consumed and do not dismiss it.
    binding.getRoot().setOnClickListener(this::onCancelClick);
    binding.viewBg.setOnClickListener(DialogProjectionScreenSearch::onEmptyClick);
    // The refresh icon and the empty view both start a new search.
    binding.ivRefresh.setOnClickListener(this::onSearchClick);
    binding.llEmpty.setOnClickListener(this::onRetryClick);
  }

  private void registerListeners() {
    // The same listener serves the SDK and the network receiver, so network changes reach the same
    // callbacks.
    ClingCastSdk.getInstance().addListener(clingListener);
    networkReceiver = new NetworkReceiver();
    networkReceiver.setListener(clingListener);
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("android.net.wifi.WIFI_AP_STATE_CHANGED");
    intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
    // On Android 13 and newer, the receiver is registered with the not-exported flag.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      getContext().registerReceiver(networkReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
    } else {
      getContext().registerReceiver(networkReceiver, intentFilter);
    }
  }

  private void onCancelClick(View view) {
    hide();
  }

  private static void onEmptyClick(View view) {}

  private void onSearchClick(View view) {
    startSearch();
  }

  private void onRetryClick(View view) {
    startSearch();
  }

  @Override
  public void hide() {
    // Resources are released after the panel hides, so any later SDK callback finds no listener
    // registered.
    super.hide();
    releaseResources();
  }

  @Override
  public void show() {
    // Order on show: base show, then listener registration, then the search, then the layout for
    // the current view mode.
    super.show();
    registerListeners();
    startSearch();
    int viewMode = getResources().getInteger(R.integer.player_set_view_mode);
    RelativeLayout.LayoutParams layoutParams =
        (RelativeLayout.LayoutParams) binding.viewBg.getLayoutParams();
    if (viewMode == 1) {
      binding.viewBg.setBackground(
          ContextCompat.getDrawable(getContext(), R.drawable.shape_dialog_bg_end_r10));
      layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
      layoutParams.width = ConvertUtils.dp2px(310);
      layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
      binding.viewBg.setLayoutParams(layoutParams);
      // The loading area gets 24 dp side padding in the side panel and 55 dp in the bottom sheet.
      binding.llLoading.setPadding(ConvertUtils.dp2px(24), 0, ConvertUtils.dp2px(24), 0);
    } else {
      binding.viewBg.setBackground(
          ContextCompat.getDrawable(getContext(), R.drawable.shape_dialog_bg_top_r10));
      // 24 + 236 + 59 = 319 dp, for example 957 px at density 3.
      layoutParams.height = ConvertUtils.dp2px(24 + 236 + 59);
      layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
      layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
      binding.llLoading.setPadding(ConvertUtils.dp2px(55), 0, ConvertUtils.dp2px(55), 0);
      binding.viewBg.setLayoutParams(layoutParams);
    }
  }

  public void releaseResources() {
    // Cancels the pending timeout. The receiver is unregistered only if it is registered and is
    // then nulled, so a second call skips the unregister.
    handler.removeCallbacksAndMessages(null);
    if (networkReceiver != null) {
      context.unregisterReceiver(networkReceiver);
      networkReceiver = null;
    }
    ClingCastSdk.getInstance().removeListener(clingListener);
  }

  /**
   * The callback receives the connected device from openCastControl, before the panel hides.
   */
  public void setOnCallBackListener(OnClickListenerCommon<DeviceInfo> callback) {
    this.callback = callback;
  }
}
