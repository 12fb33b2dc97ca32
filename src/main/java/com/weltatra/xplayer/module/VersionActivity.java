/*
 * Version screen that shows a fixed version label, starts an upgrade check when it opens and acts
 * as its callback. When an update is reported, the info block is swapped for an update panel whose
 * install button opens the upgrade dialog with this screen as callback. A hidden gesture counts
 * quick taps on either info block and, on the fifteenth tap in a row, copies a device serial line
 * to the clipboard and shows it in a toast.
 */
package com.weltatra.xplayer.module;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.weltatra.xplayer.R;
import com.weltatra.xplayer.base.App;
import com.weltatra.xplayer.base.BaseActivity;
import com.weltatra.xplayer.bean.UpgradeBean;
import com.weltatra.xplayer.databinding.ActivityVersionBinding;
import com.weltatra.xplayer.upgrade.UpdateAppMsgDialog;
import com.weltatra.xplayer.upgrade.UpdateCallback;
import com.weltatra.xplayer.upgrade.UpgradeUtil;
import com.weltatra.xplayer.utils.DeviceUtil;
import com.weltatra.xplayer.utils.YToast;

import java.text.MessageFormat;

public class VersionActivity extends BaseActivity<ActivityVersionBinding> implements UpdateCallback {

    /**
     * Assigned on each check started from initView and kept as a field for the life of the screen.
     */
    private UpgradeUtil upgradeUtil;

    @Override
    public boolean isStatusBarTinted() {
        return true;
    }

    /**
     * Zero means no tap streak is running; together with clickCount it tracks the current streak.
     */
    private long lastClickTime = 0;
    private int clickCount = 0;

    @Override
    public void initView(Bundle savedInstanceState) {
        binding.titleBar.titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        binding.titleBar.titleText.setText(getString(R.string.version));
        binding.versionTv.setText("V1.3.1");
        binding.layoutInfo.setOnClickListener(clickListener);
        binding.layoutInfo2.setOnClickListener(clickListener);
        checkUpgrade();
    }

    protected void checkUpgrade() {
        upgradeUtil = new UpgradeUtil(this);
        upgradeUtil.checkUpgrade(this, 2);//应用升级
    }

    /**
     * Shared by the two info blocks (logo and latest-version label), so taps on either count
     * toward the same streak.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // A gap of 500 ms or more resets both counters, and that tap itself is not counted, so
            // the next tap starts a new streak at 1. Taps at 0, 300 and 600 ms count 1, 2 and 3,
            // while a tap at 1200 ms resets. The count keeps rising past 15, so the copy fires
            // only once per streak.
            if(lastClickTime!=0 && System.currentTimeMillis()-lastClickTime >= 500){
                lastClickTime = 0;
                clickCount = 0;
            }else {
                lastClickTime = System.currentTimeMillis();
                clickCount++;
                if(clickCount == 15){
                    //连续点击15次, 复制并显示设备信息
                    String text = "8001  SN:"+ DeviceUtil.getSerialNumber();
                    copyToClipboard(text);
                    YToast.show(text);
                }
            }
        }
    };


    private void copyToClipboard(String text) {
        try {
            // Any exception here, such as a missing clipboard service, is printed and ignored, so
            // the toast after the copy still appears.
            ClipboardManager clipboard = (ClipboardManager) App.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Label", text);
            clipboard.setPrimaryClip(clip);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    public ActivityVersionBinding inflateBinding(LayoutInflater inflater) {
        return ActivityVersionBinding.inflate(inflater);
    }

    @Override
    public void onUpdateFound(UpgradeBean upgradeBean) {
        binding.layoutInfo.setVisibility(View.GONE);
        // The current version text is written into this label and does not come from upgradeBean;
        // only the new version and its notes do.
        binding.tvUpdateVersion.setText(MessageFormat.format("{0}  V{1}", getResources().getString(R.string.version_current), "1.3.1"));
        binding.tvUpdateVersion2.setText(MessageFormat.format("V{0}", upgradeBean.version));
        binding.tvUpdateLog.setText(upgradeBean.versionExplain);
        binding.layoutUpdate.setVisibility(View.VISIBLE);
        binding.tvUpdateInstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is built on each tap, with this screen passed in as its callback.
                UpdateAppMsgDialog updateAppMsgDialog = new UpdateAppMsgDialog(VersionActivity.this, upgradeBean, VersionActivity.this);
                updateAppMsgDialog.show();
            }
        });
    }

    @Override
    public void onForceExit() {

    }
}
