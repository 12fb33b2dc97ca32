/*
 * Settings screen that shows the cache size with a confirmed clear action, a stored Wi-Fi-only
 * download switch, a confirmed removal of the saved recent web title and address, and a fixed
 * download path. Preferences go through SPUtils under string keys, and each change is written as
 * soon as the user acts, with no separate save step. The two download-related rows are hidden
 * independently when their AuditMode feature flags are off.
 */
package com.weltatra.xplayer.module;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;

import com.blankj.utilcode.util.SPUtils;
import com.weltatra.xplayer.R;
import com.weltatra.xplayer.base.AlertDialog;
import com.weltatra.xplayer.base.BaseActivity;
import com.weltatra.xplayer.common.AuditMode;
import com.weltatra.xplayer.databinding.ActivitySettingBinding;
import com.weltatra.xplayer.utils.CacheUtil;
import com.weltatra.xplayer.utils.YToast;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity<ActivitySettingBinding> {


    @Override
    public boolean isStatusBarTinted() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        binding.titleBar.titleBack.setOnClickListener(this::onBackClick);
        binding.titleBar.titleText.setText(getString(R.string.settings));
        // The size is read once when the screen opens and read again only after a clear, so it
        // does not follow cache changes made elsewhere while the screen is shown.
        String cacheSizeText = CacheUtil.getInstance().getCacheSizeText(this);
        binding.cacheSizeTv.setText(cacheSizeText);
        binding.clearCacheLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog(SettingActivity.this)
                        .setDialogTitle(SettingActivity.this.getString(R.string.clear_cache))
                        .setMessage(SettingActivity.this.getString(R.string.clear_cache_dialog_content))
                        .setCancelText(SettingActivity.this.getString(R.string.btn_cancel))
                        .setCancelOnTouchOutside(true)
                        .setConfirmText(SettingActivity.this.getString(R.string.btn_ok))
                        .setDialogClickListener(new AlertDialog.OnAlertDialogClickListener() {
                            @Override
                            public void onConfirm() {
                                CacheUtil.getInstance().clearCache(SettingActivity.this);
                                // Re-reading after the clear makes the label show whatever size
                                // remains rather than assuming zero.
                                String cacheSizeText = CacheUtil.getInstance().getCacheSizeText(SettingActivity.this);
                                binding.cacheSizeTv.setText(cacheSizeText);
                                YToast.showSuccess(SettingActivity.this.getString(R.string.clear_success));
                            }

                        }).show();
            }
        });

        //仅WIFI下载
        // The switch shows the stored choice before its listener is attached.
        binding.wifiOnlyDownloadSw.setChecked(SPUtils.getInstance().getBoolean("only_wifi_download", false));
        binding.wifiOnlyDownloadSw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Each toggle is stored at once under the same key read above, so the switch shows
                // the last choice the next time the screen opens.
                SPUtils.getInstance().put("only_wifi_download", isChecked);
            }
        });

        //清除浏览记录
        binding.clearBrowserHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog(SettingActivity.this)
                        .setDialogTitle(SettingActivity.this.getString(R.string.clear_browser_history))
                        .setMessage(SettingActivity.this.getString(R.string.network_streaming_clear_history_content))
                        .setCancelOnTouchOutside(true)
                        .setConfirmText(SettingActivity.this.getString(R.string.btn_ok))
                        .setCancelText(SettingActivity.this.getString(R.string.btn_cancel))
                        .setDialogClickListener(new AlertDialog.OnAlertDialogClickListener() {
                            @Override
                            public void onConfirm() {
                                // Both keys are removed, so the saved title and address are
                                // cleared together.
                                SPUtils.getInstance().remove("web_recent_title");
                                SPUtils.getInstance().remove("web_recent_url");
                                YToast.showSuccess(SettingActivity.this.getString(R.string.clear_success));
                            }
                        }).show();
            }
        });

        //下载路径
        binding.downloadPositionTv.setText("/Download/XPlayer/");


        //隐藏下载管理相关功能
        if (!AuditMode.isFeatureEnabled("web_download")) {
            // The two flags are checked separately, so the Wi-Fi row and the download path row can
            // be hidden one without the other.
            binding.llWifiOnly.setVisibility(View.GONE);
        }
        if (!AuditMode.isFeatureEnabled("setting_download")) {
            binding.downloadPositionRl.setVisibility(View.GONE);
        }
    }


    /**
     * Used as a method reference by the title bar back button.
     */
    private void onBackClick(View view) {
        finish();
    }


    @Override
    public ActivitySettingBinding inflateBinding(LayoutInflater inflater) {
        return ActivitySettingBinding.inflate(inflater);
    }
}
