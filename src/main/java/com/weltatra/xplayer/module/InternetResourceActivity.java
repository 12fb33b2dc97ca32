/*
 * Hub screen for network features: opening cloud storage, network streams and file servers, plus a
 * switch that runs a Wi-Fi sharing server. Every navigation click and the back press go through
 * confirmExit. It lets the action run at once when the switch is off, or shows an exit dialog that
 * stops the server and then runs the same action. The activity is the server's WifiShareListener,
 * so onStarted, onStopped and onError update the address text. onResume recounts logged-in cloud
 * services and realigns the switch with the server's running state.
 */
package com.weltatra.xplayer.module;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;

import com.weltatra.xplayer.R;
import com.weltatra.xplayer.base.BaseActivity;
import com.weltatra.xplayer.common.IConstantCallBack;
import com.weltatra.xplayer.databinding.ActivityInternetResourceBinding;
import com.weltatra.xplayer.module.clouddisk.box.BoxCore;
import com.weltatra.xplayer.module.clouddisk.dropbox.DropboxCore;
import com.weltatra.xplayer.module.clouddisk.googledrive.GoogleDriveCore;
import com.weltatra.xplayer.module.clouddisk.onedrive.OneDriveCore;
import com.weltatra.xplayer.module.wifishare.WifiShareExitDialog;
import com.weltatra.xplayer.module.wifishare.WifiShareListener;
import com.weltatra.xplayer.module.wifishare.WifiShareServerManager;
import com.weltatra.xplayer.utils.JumpUtils;

public class InternetResourceActivity extends BaseActivity<ActivityInternetResourceBinding> implements WifiShareListener {

    /**
     * Created at the end of initView; until then the switch listener ignores changes through its
     * null check.
     */
    private WifiShareServerManager shareServer;//文件分享管理

    @Override
    public boolean isStatusBarTinted() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        binding.titleBar.titleText.setText(getString(R.string.internet_resource));
        binding.titleBar.titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        //云硬盘
        binding.cloudStorageServicRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action appears twice: inside the callback for when the exit dialog is
                // confirmed, and directly for when confirmExit returns true because sharing is
                // off.
                if(confirmExit(new IConstantCallBack() {
                    @Override
                    public void onCallBack(int result) {
                        JumpUtils.openCloudList(InternetResourceActivity.this);
                    }
                })){
                    JumpUtils.openCloudList(InternetResourceActivity.this);
                }
            }
        });

        //打开网络媒体
        binding.openNetworkStreamingRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(confirmExit(new IConstantCallBack() {
                    @Override
                    public void onCallBack(int result) {
                        JumpUtils.openNetworkStream(InternetResourceActivity.this);
                    }
                })){
                    JumpUtils.openNetworkStream(InternetResourceActivity.this);
                }
            }
        });

        //wifi分享说明
        binding.wifiShareRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(binding.wifiShareSw.isChecked())//只有开关开启了才能查看说明
                    JumpUtils.openWifiShareHelp(InternetResourceActivity.this);
            }
        });

        binding.wifiShareSw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning the switch on starts the server with this activity as listener; turning
                // it off stops it.
                if(shareServer==null)return;
                if(isChecked){
                    shareServer.start(InternetResourceActivity.this);
                }else{
                    shareServer.stop();
                }
            }
        });

        //文件分享
        binding.networkSharingRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(confirmExit(new IConstantCallBack() {
                    @Override
                    public void onCallBack(int result) {
                        JumpUtils.openFileServers(InternetResourceActivity.this);
                    }
                })){
                    JumpUtils.openFileServers(InternetResourceActivity.this);
                }
            }
        });
        // The manager is created after the listeners are attached, and setChecked(false) fires the
        // listener only if the switch was on.
        shareServer = new WifiShareServerManager(this);
        binding.wifiShareSw.setChecked(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //统计已登录的云盘数量
        int count = 0;
        if(DropboxCore.getInstance().isLoggedIn()){
            count++;
        }
        if(GoogleDriveCore.getInstance().isLoggedIn()){
            count++;
        }
        if(BoxCore.getInstance().isLoggedIn()){
            count++;
        }
        if(OneDriveCore.getInstance().isLoggedIn()){
            count++;
        }
        binding.tvLogin.setText(String.format(getString(R.string.n_services_logged_in),count));
        //同步开关状态
        if(shareServer!=null && shareServer.isRunning()){
            if(!binding.wifiShareSw.isChecked())binding.wifiShareSw.setChecked(true);
        }else{
            binding.wifiShareSw.setChecked(false);
        }
    }

    @Override
    public ActivityInternetResourceBinding inflateBinding(LayoutInflater inflater) {
        return ActivityInternetResourceBinding.inflate(inflater);
    }

    @Override
    public void onBackPressed() {
        // With sharing on, the screen closes only after the exit dialog confirms and the server is
        // stopped.
        if(confirmExit(new IConstantCallBack() {
            @Override
            public void onCallBack(int result) {
                finish();
            }
        })){
            finish();
        }
    }

    @Override
    public void onStarted(String ip) {
        binding.inactiveServersTv.setText("["+"http://"+ip+"]");
        binding.inactiveServersTvTip.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStopped() {
        binding.inactiveServersTv.setText(getResources().getString(R.string.inactive_servers));//未激活服务器
        binding.inactiveServersTvTip.setVisibility(View.GONE);
    }

    @Override
    public void onError(String error) {
        // A server error resets the text and tip the same way as a normal stop.
        binding.inactiveServersTv.setText(getResources().getString(R.string.inactive_servers));//未激活服务器
        binding.inactiveServersTvTip.setVisibility(View.GONE);
    }

    /**
     * Returns true when the caller may act at once; returns false when the dialog has taken over,
     * in which case the callback runs only after the user confirms.
     */
    private boolean confirmExit(IConstantCallBack callBack){
        if(binding.wifiShareSw.isChecked()){
            WifiShareExitDialog.show3(InternetResourceActivity.this, new IConstantCallBack() {
                @Override
                public void onCallBack(int result) {
                    // The server is stopped before the callback so it is no longer running when
                    // the screen is left.
                    if(shareServer!=null)shareServer.stop();
                    callBack.onCallBack(result);
                }
            });
            return false;
        }
        return true;
    }
}
