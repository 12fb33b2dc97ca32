/*
 * Help screen for Wi-Fi sharing that shows the server's URL, lets the user copy it to the
 * clipboard, and embeds it in colored help text. The URL is read once in initView from
 * WifiShareServerManager's static hostAddress, so it reflects the address at the moment the screen
 * opens.
 */
package com.weltatra.xplayer.module.wifishare;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;

import com.weltatra.xplayer.R;
import com.weltatra.xplayer.base.App;
import com.weltatra.xplayer.base.BaseActivity;
import com.weltatra.xplayer.databinding.ActivityWifiShareHelpBinding;
import com.weltatra.xplayer.utils.YToast;

public class WifiShareHelpActivity extends BaseActivity<ActivityWifiShareHelpBinding> {

    @Override
    public boolean isStatusBarTinted() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        binding.titleBar.titleText.setText(getResources().getString(R.string.wifi_share));
        binding.titleBar.titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String url = "http://" + WifiShareServerManager.hostAddress;
        binding.tvAddress.setText(url);
        binding.ivCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyToClipboard(WifiShareHelpActivity.this, url);
                // copyText catches its own exceptions, so this toast shows even when copying
                // fails.
                YToast.showResource(R.string.wifi_share_copy);
            }
        });
        // The URL is wrapped in a font tag before being formatted into wifi_share_help2, and
        // Html.fromHtml turns the tag into colored text.
        binding.tvHelp2.setText(Html.fromHtml
                (String.format(getResources().getString(R.string.wifi_share_help2),
                        "<font color='#5468FF'>" + url + "</font>")));
    }

    @Override
    public ActivityWifiShareHelpBinding inflateBinding(LayoutInflater layoutInflater) {
        return ActivityWifiShareHelpBinding.inflate(layoutInflater);
    }

    private void copyText(String text) {
        try {
            // Obtains the clipboard service from the application context rather than from this
            // activity.
            ClipboardManager clipboardManager = (ClipboardManager) App.getInstance()
                    .getSystemService(Activity.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("Label", text);
            clipboardManager.setPrimaryClip(clipData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static void copyToClipboard(WifiShareHelpActivity wifiShareHelpActivity, String url) {
        wifiShareHelpActivity.copyText(url);
    }
}
