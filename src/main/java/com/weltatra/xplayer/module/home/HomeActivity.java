/*
 * Runs the app's home screen. It shows a tab pager with a video library page and an optional
 * explore page, plus a right-side drawer of personal menu entries. initView chains the startup
 * steps: the permission checks, cache and tab resets, pager and tab setup, the drawer list, and a
 * delayed clipboard check from the second launch on. Permissions are asked in a fixed order,
 * storage first and then location, and each grant, refusal, cancel or return from settings moves
 * that chain on. EventBus events switch tabs, mark a language change that recreates the screen on
 * the next resume, and reapply the saved locale after the player reports a configuration change.
 */
package com.weltatra.xplayer.module.home;

import android.Manifest;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SPUtils;
import com.weltatra.xplayer.R;
import com.weltatra.xplayer.base.AlertDialog;
import com.weltatra.xplayer.base.BaseActivity;
import com.weltatra.xplayer.bean.LanguageChange;
import com.weltatra.xplayer.common.AuditMode;
import com.weltatra.xplayer.common.Constans;
import com.weltatra.xplayer.databinding.ActivityHomeBinding;
import com.weltatra.xplayer.datacollection.DataCollectionTool;
import com.weltatra.xplayer.download.DownloadManager;
import com.weltatra.xplayer.module.browser.parse.JsConfigUtil;
import com.weltatra.xplayer.module.browser.webtab.WebTabManager;
import com.weltatra.xplayer.module.home.event.EventHomePageChangeTab;
import com.weltatra.xplayer.module.player.PlayerActivity;
import com.weltatra.xplayer.utils.LocationUtil;
import com.weltatra.xplayer.utils.PermissionPageUtils;
import com.weltatra.xplayer.utils.StartTimeUtil;
import com.weltatra.xplayer.utils.YLog;
import com.weltatra.xplayer.utils.YToast;
import com.weltatra.xplayer.widget.MyTextView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeActivity extends BaseActivity<ActivityHomeBinding> {

    private PersonalAdapter personalAdapter;

    /**
     * Results of the latest isGranted checks. They are overwritten each time
     * checkStoragePermission or checkLocationPermission runs.
     */
    private boolean hasStoragePermission = false;
    private boolean hasLocationPermission = false;

    /**
     * Time of the last back press that showed the exit hint. Starting at 0 makes the first press
     * always show the hint.
     */
    private long lastBackPressTime = 0;
    /**
     * Set by changeLanguage and consumed in onResume, so the rebuild happens only once the screen
     * is visible again.
     */
    private boolean languageChanged = false;

    private void initJsConfig() {
        JsConfigUtil.getInstance().fetchJsConfig("", "", null);
    }

    /**
     * End of the permission chain. If location is already granted, the location helper starts
     * right away; otherwise the request dialog is shown, and a grant from it also starts the
     * helper.
     */
    private void checkLocationPermission() {
        hasLocationPermission = PermissionUtils.isGranted(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        if (!hasLocationPermission) {
            showPermissionRequestDialog(false);
        } else {
            LocationUtil.getInstance().init();
        }
    }

    /**
     * Picks the permission set to check. Media permissions are used only when the device runs API
     * 33 or higher and the app also targets 33 or higher; for example, an API 33 device with a
     * target of 32 still checks the read/write storage pair. When storage is already granted the
     * chain goes straight on to location; otherwise the dialog path reaches location later.
     */
    private void checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU) {
            hasStoragePermission = PermissionUtils.isGranted(mediaPermissions);
        } else {
            hasStoragePermission = PermissionUtils.isGranted(storagePermissions);
        }
        if (!hasStoragePermission) {
            showPermissionRequestDialog(true);
        } else {
            checkLocationPermission();
        }
    }

    private void setupPersonalList() {
        List<PersonalItem> datas = buildPersonalItems();
        binding.personRv.setLayoutManager(new LinearLayoutManager(this));
        personalAdapter = new PersonalAdapter(this, datas, R.layout.item_person);
        // PersonalAdapter calls this listener before starting the tapped entry's screen, so the
        // drawer closes on every menu tap.
        personalAdapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.drawerLayout.closeDrawer(GravityCompat.END);
            }
        });
        binding.personRv.setAdapter(personalAdapter);
    }

    /**
     * Ids 1 to 9 are the values PersonalAdapter switches on, so they stay fixed even when the
     * "my_download" feature is off. In that case id 3 is left out and every later entry moves up
     * one row.
     */
    private List<PersonalItem> buildPersonalItems() {
        List<PersonalItem> datas = new ArrayList<>();
        datas.add(new PersonalItem(1, getString(R.string.internet_resource), R.drawable.internet_resource));
        datas.add(new PersonalItem(2, getString(R.string.my_collection), R.drawable.my_collection));
        if(AuditMode.isFeatureEnabled("my_download")){
            datas.add(new PersonalItem(3, getString(R.string.my_download), R.drawable.my_download));
        }
        datas.add(new PersonalItem(4, getString(R.string.playback_history), R.drawable.playback_history));
        datas.add(new PersonalItem(5, getString(R.string.language), R.drawable.language));
        datas.add(new PersonalItem(6, getString(R.string.privacy_policy),R.drawable.privacy_policy));
        datas.add(new PersonalItem(7, getString(R.string.settings), R.drawable.ic_setting));
        datas.add(new PersonalItem(8, getString(R.string.feedback), R.drawable.feedback));
        datas.add(new PersonalItem(9, getString(R.string.version), R.drawable.version));
        return datas;
    }

    private void openDrawer(View v) {
        // The drawer is attached at the END edge, which is the right side in left-to-right
        // layouts.
        binding.drawerLayout.openDrawer(GravityCompat.END);
    }

    /**
     * Setting a click listener makes the drawer panel clickable. Taps on its empty areas are then
     * consumed by the panel instead of reaching views behind it.
     */
    View.OnClickListener noOpClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Do nothing
        }
    };

    /**
     * Explains why the permission is needed and logs a show event for each kind. Nothing is
     * requested until the user taps confirm.
     */
    private void showPermissionRequestDialog(boolean isStorage) {
        String content;
        if (isStorage){
            content = getString(R.string.permission_storage_content);
            DataCollectionTool.reportClick("storage_Show");
        }else {
            content = getString(R.string.permission_location_content);
            DataCollectionTool.reportClick("local_Show");
        }
        AlertDialog dialog = new AlertDialog(this)
                .setDialogTitle(getString(R.string.permission_request))
                .setMessage(content)
                .setConfirmText(getString(R.string.btn_ok))
                .setDialogClickListener(new AlertDialog.OnAlertDialogClickListener() {
                    @Override
                    public void onConfirm() {
                        String[] permissions;
                        if (isStorage) {
                            // Uses the same API 33 rule as checkStoragePermission. Both places
                            // must stay in step so the dialog requests the same set that was
                            // checked.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU) {
                                permissions = mediaPermissions;
                            } else {
                                permissions = storagePermissions;
                            }
                        } else {
                            permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
                        }
                        // RxPermissions emits true only when every requested permission is
                        // granted. For example, refusing one of the three media permissions goes
                        // to the denied dialog.
                        new RxPermissions(HomeActivity.this)
                                .request(permissions)
                                .subscribe(granted -> {
                                    if (granted) {
                                        if (isStorage) {
                                            DataCollectionTool.reportClick("storage_Ok");
                                            // The cache directories are cleared again now that
                                            // storage access is granted, and then the chain moves
                                            // on to location.
                                            Constans.clearCacheDirs();
                                            checkLocationPermission();
                                        }
                                        else {
                                            DataCollectionTool.reportClick("local_Ok");
                                            LocationUtil.getInstance().init();
                                        }
                                    } else {
                                        showPermissionDeniedDialog(isStorage);
                                    }
                                });
                    }
                });
        dialog.show();
    }

    /**
     * Offers the app settings page after a refusal. For storage, settings are opened for a result
     * with request code 100001, so returning lands in onActivityResult and continues to location.
     * For location, settings are opened without a result, which ends the chain.
     */
    private void showPermissionDeniedDialog(boolean isStorage) {
        String title;
        String content;
        if (isStorage) {
            title = getString(R.string.storage_permission_denied);
            content = getString(R.string.storage_permission_denied_content);
        } else {
            title = getString(R.string.location_permission_denied);
            content = getString(R.string.location_permission_denied_content);
        }
        new AlertDialog(this)
                .setDialogTitle(title)
                .setMessage(content)
                .setCancelOnTouchOutside(true)
                .setConfirmText(getString(R.string.btn_settings))
                .setCancelText(getString(R.string.btn_cancel))
                .setDialogClickListener(new AlertDialog.OnAlertDialogClickListener() {
                    @Override
                    public void onConfirm() {
                        if (isStorage) {
                            PermissionPageUtils.getInstance(HomeActivity.this).openAppSettingsForResult(HomeActivity.this, 100001);
                        } else {
                            PermissionPageUtils.getInstance(HomeActivity.this).openAppSettings();
                        }
                    }
                    @Override
                    public void onCancel() {
                        // Cancelling the storage refusal still moves the chain on to location.
                        // Cancelling the location refusal ends it.
                        AlertDialog.OnAlertDialogClickListener.super.onCancel();
                        if (isStorage) {
                            checkLocationPermission();
                        }
                    }
                })
                .show();
    }

    /**
     * Permission set for devices or targets below API 33. The check and the request both read
     * these same arrays.
     */
    String[] storagePermissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    String[] mediaPermissions = new String[]{Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES};

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    public boolean isStatusBarTransparent() {
        return true;
    }

    @Override
    public boolean isStatusBarTinted() {
        return true;
    }

    @Override
    public boolean isStatusBarOverlay(){
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        binding.image.setOnClickListener( v -> {
            openDrawer(v);
        });
        // Starts the permission chain. Any dialog it shows does not block the rest of the setup
        // below.
        checkStoragePermission();
        Constans.clearCacheDirs();
        WebTabManager.getInstance().ensureHomeTab();
        DownloadManager.getInstance().resetTasks();
        initJsConfig();
        // fragments and tabTitles are parallel lists. Index 0 is always the video library; index 1
        // is explore only when the "xplayer_explore" feature is on, so the pager has either one or
        // two pages.
        fragments = new ArrayList<>();
        tabTitles = new ArrayList<>();

        fragments.add(new VideolibraryFragment());
        tabTitles.add(R.string.video_library);
        YLog.debug("xplayer_explore"+ AuditMode.isFeatureEnabled("xplayer_explore"));
        if(AuditMode.isFeatureEnabled("xplayer_explore")){
            tabTitles.add(R.string.explore);
            fragments.add(new ExploreFragment());
        }


        binding.llDrawerRight.setOnClickListener(noOpClick);
        MainPageAdapter mAdapter = new MainPageAdapter(this, fragments);

        // -1 is ViewPager2's default value. It leaves page retention to the internal RecyclerView
        // caching instead of a fixed offscreen count.
        binding.viewPager.setOffscreenPageLimit(-1);
        binding.viewPager.setAdapter(mAdapter);

        // Restyles every tab on each page change: the selected tab gets 18 bold dark text and the
        // others get 16 regular grey. The cast relies on the mediator below giving every tab a
        // MyTextView custom view.
        binding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                int tabCount = binding.tabLayout.getTabCount();
                for (int i = 0; i < tabCount; i++) {
                    TabLayout.Tab tab = binding.tabLayout.getTabAt(i);
                    MyTextView tv = (MyTextView) tab.getCustomView();
                    if (tab.getPosition() == position) {
                        tv.setTextSize(18);
                        tv.setBoldTypeface();
                        tv.setTextColor(Color.parseColor("#31344E"));
                    } else {
                        tv.setTextSize(16);
                        tv.setRegularTypeface();
                        tv.setTextColor(Color.parseColor("#5D5F6B"));
                    }
                }
            }
        });

        new TabLayoutMediator(binding.tabLayout, binding.viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {
                TextView customTab = new MyTextView(HomeActivity.this);
                customTab.setGravity(Gravity.CENTER);
                // tabTitles holds string resource ids as raw objects, hence the Integer cast. The
                // position matches the same index in fragments.
                customTab.setText(getString((Integer) tabTitles.get(position)));
                customTab.setMaxLines(1);
                tab.setCustomView(customTab);
            }
        }).attach();

        setupPersonalList();

        // The clipboard check is skipped on the first launch. From the second launch on it runs
        // one second after setup, posted on the root view.
        if (StartTimeUtil.getLaunchCount() > 1){
            binding.getRoot().postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkClipboard();
                }
            },1000L);
        }
    }

    /**
     * Raw lists: fragments holds the Fragment instances handed to MainPageAdapter, and tabTitles
     * holds Integer string resource ids.
     */
    List fragments = new ArrayList<>();
    List tabTitles = new ArrayList<>();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeLanguage(LanguageChange languageChange) {
        // Only sets the flag. An event that arrives while the screen is in the background takes
        // effect when the user returns to it.
        languageChanged = true; // 标记切换
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void goToTab(EventHomePageChangeTab eventHomePageChangeTab) {
        // Only "Explore" is handled, and it maps to page 1. If the explore tab is disabled the
        // pager has one page, and switchToPage drops the request.
        if (TextUtils.equals("Explore", eventHomePageChangeTab.getTabName())) {
            switchToPage(1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // back from the app settings page opened for the storage permission
        if (requestCode == 100001) {
            // resultCode is ignored, so the location check runs whatever the user changed in
            // settings.
            checkLocationPermission();
        }
    }


    @Override
    public void onBackPressed() {
        // A second press within 2000 ms exits. Example: a press at 10000 ms shows the hint and
        // stores 10000; a press at 11500 gives 1500, not over 2000, so exitApp runs. A press at
        // 12500 instead would give 2500, which only shows the hint again.
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastBackPressTime > 2000) {
            YToast.show(getResources().getString(R.string.exit_app));
            lastBackPressTime = currentTime;
        } else {
            exitApp();
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // recreate() rebuilds the activity, so all views inflate again with the current language
        // resources.
        if (languageChanged) {
            // 销毁当前Activity
            recreate();
            languageChanged = false; // 重置
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playerConfigurationChange(PlayerActivity.PlayerConfigurationChange playerConfigurationChange) {
        // After 500 ms on the main looper, this reads the saved "current_language", writes it into
        // this activity's resource configuration, and then passes the updated configuration to
        // onConfigurationChanged so the screen reacts to the restored locale.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                String currentLanguage = SPUtils.getInstance().getString("current_language", "");
                Locale locale = new Locale(currentLanguage);
                Resources resources = getResources();
                DisplayMetrics displayMetrics = resources.getDisplayMetrics();
                Configuration configuration = resources.getConfiguration();
                configuration.setLocale(locale);
                resources.updateConfiguration(configuration, displayMetrics);
                onConfigurationChanged(configuration);
            }
        }, 500L);
    }

    /**
     * Switches after 100 ms, and only when the position is below the adapter's item count. For
     * example, position 1 with only the library page (count 1) is ignored. The Handler uses the
     * calling thread's looper; the event subscribers call this on MAIN.
     */
    public void switchToPage(int position) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (binding.viewPager.getAdapter() != null && position < binding.viewPager.getAdapter().getItemCount()) {
                    binding.viewPager.setCurrentItem(position);
                }
            }
        }, 100L);
    }

    @Override
    public ActivityHomeBinding inflateBinding(LayoutInflater layoutInflater) {
        return ActivityHomeBinding.inflate(layoutInflater);
    }

    /**
     * true selects the white background; false selects the main_bg colour.
     */
    public void setPageBackground(boolean isWhite){
        if (isWhite){
            binding.layoutMain.setBackgroundColor(getResources().getColor(R.color.white));
        }else {
            binding.layoutMain.setBackgroundColor(getResources().getColor(R.color.main_bg));
        }
    }

    /**
     * Serves the pre-built fragments from the shared list rather than creating new ones. The item
     * count follows the list size, and is 0 when the list is null.
     */
    public static class MainPageAdapter extends FragmentStateAdapter {

        List fragments;

        public MainPageAdapter(FragmentActivity fragmentActivity, List fragments) {
            super(fragmentActivity);
            this.fragments = fragments;
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            return (Fragment) fragments.get(position);
        }

        @Override
        public int getItemCount() {
            return fragments != null ? fragments.size() : 0;
        }
    }

}
