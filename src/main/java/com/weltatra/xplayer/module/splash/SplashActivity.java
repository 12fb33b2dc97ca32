/*
 * Runs the launch screen. initView applies the saved language and audit flag, then either
 * registers the device with the server or goes straight to startApp. startApp proceeds only once
 * per activity, whichever comes first of the registration reply, its failure or the 5-second
 * timeout. After a short wait it opens the home screen or, on the first open, shows a four-page
 * banner whose skip and go-home buttons lead to goToMain. The audit-mode request and the JS config
 * preload start alongside, and startApp does not wait for them.
 */
package com.weltatra.xplayer.module.splash;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.SPUtils;
import com.weltatra.xplayer.R;
import com.weltatra.xplayer.base.BaseActivity;
import com.weltatra.xplayer.bean.ModeByVersionBean;
import com.weltatra.xplayer.common.AuditMode;
import com.weltatra.xplayer.databinding.ActivitySplashBinding;
import com.weltatra.xplayer.datacollection.DataCollectionTool;
import com.weltatra.xplayer.module.browser.parse.JsConfigUtil;
import com.weltatra.xplayer.net.XPlayerApiClient;
import com.weltatra.xplayer.net.base.BaseObserver;
import com.weltatra.xplayer.net.base.BaseResponseData;
import com.weltatra.xplayer.net.life.RxHelper;
import com.weltatra.xplayer.net.life.RxLife;
import com.weltatra.xplayer.utils.DateTimeUtils;
import com.weltatra.xplayer.utils.JumpUtils;
import com.weltatra.xplayer.utils.Rx2Util;
import com.weltatra.xplayer.utils.SingleCall;
import com.weltatra.xplayer.utils.StartTimeUtil;
import com.weltatra.xplayer.utils.YLog;
import com.gyf.immersionbar.ImmersionBar;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnPageChangeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@SuppressLint("CustomSplashScreen")
public class SplashActivity extends BaseActivity<ActivitySplashBinding> {
    /**
     * Read as true when missing, so the banner shows on every launch until goToMain writes false
     * under the same literal key.
     */
    private final String firstOpenKey = "is_first_open";
    /**
     * Built with the no-argument Handler constructor, so it posts to the looper of the thread that
     * constructs the activity; it only carries timeoutRunnable.
     */
    private final StaticHandler handler = new StaticHandler();
    /**
     * Guards startApp so the registration callbacks and the timeout can't both navigate; initView
     * sets it back to false.
     */
    private boolean started = false;

    private static class StaticHandler extends Handler {
    }

    // Starts the app if creating the user info takes too long
    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            startApp();
        }
    };

    /**
     * Every value is turned into text before reporting. The tag labels where the result came from:
     * "web" for a server answer, and another label on the failure path.
     */
    private void reportModeResult(boolean isSuccess, boolean isDlp, String event, String tag) {
        Map map = new HashMap<>();
        map.put("isSuccess", isSuccess + "");
        map.put("dlp", isDlp + "");
        map.put("tag", tag + "");
        DataCollectionTool.reportWithStartTime(event, map);
    }

    private void fetchAuditMode() {
        XPlayerApiClient.getInstance().getApiService().getModeByVersion()
                .compose(RxHelper.applySchedulers())
                .as(RxLife.bindLifecycle(this))
                .subscribe(new BaseObserver<ModeByVersionBean>() {
                    @Override
                    public void onSuccess(ModeByVersionBean response) {
                        YLog.info("getModeByVersion= response.data=" + response.data + "   dlp = " + response.ifPriorityDlp);
                        AuditMode.setAuditEnabled(response.data);
                        // Read back by initView on the next launch, until this response replaces it.
                        SPUtils.getInstance().put("ModeByVersion", response.data);
                        AuditMode.setPriorityDlp(response.ifPriorityDlp);
                        AuditMode.setModeByVersion(response);
                        reportModeResult(response.data, response.ifPriorityDlp, "home_mode_response", "web");
                    }

                    @Override
                    public void onFailure(Throwable throwable, int resultCode, String errorMsg) {
                        YLog.error("ads getModeByVersion=resultCode=" + resultCode + "  " + errorMsg);
                        // On failure the mode falls back to AuditMode's own initialisation, and
                        // the report reads those values back instead of anything from a response.
                        AuditMode.initAuditMode();
                        reportModeResult(AuditMode.getAuditEnabled(), AuditMode.isPriorityDlpEnabled(), "home_mode_response", "3");
                    }
                });
    }

    private void preloadJsConfig() {
        // The two server calls are wrapped in a SingleCall handed to Rx2Util; the returned true is
        // only a completion value.
        Rx2Util.subscribeComputationObserveMain(new SingleCall<Boolean>() {
            @Override
            public Boolean call() {
                JsConfigUtil.getInstance().requestRecommendations();
                JsConfigUtil.getInstance().fetchJsConfigFromServer("", "", null, true);
                return true;
            }
        });
    }


    private void goToMain() {
        // Cancels the pending timeout before leaving.
        handler.removeCallbacks(timeoutRunnable);
        // Clears the first-open flag that startApp reads, so later launches go straight to the
        // home screen.
        SPUtils.getInstance().put("is_first_open", false);
        JumpUtils.openHomeChannel(this);
        finish();
    }

    private void showBanner() {
        binding.skipBtn.setVisibility(View.VISIBLE);
        Drawable drawable1 = ContextCompat.getDrawable(this, R.drawable.splash1);
        Drawable drawable2 = ContextCompat.getDrawable(this, R.drawable.splash2);
        Drawable drawable3 = ContextCompat.getDrawable(this, R.drawable.splash3);
        Drawable drawable4 = ContextCompat.getDrawable(this, R.drawable.splash4);
        // The insertion order fixes the page indexes 0 to 3, and onPageSelected treats index 3 as
        // the last page.
        List list = new ArrayList<>();
        list.add(drawable1);
        list.add(drawable2);
        list.add(drawable3);
        list.add(drawable4);
        SplashAdapter adapter = new SplashAdapter(list, this);
        binding.banner.setAdapter(adapter);
        binding.banner.setIndicatorGravity(IndicatorConfig.Direction.CENTER);
        binding.banner.setIndicator(new CircleIndicator(this), true);
        binding.banner.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // On the last page (position 3) go-home appears and skip is removed. Any other
                // page shows skip and hides go-home while keeping its space.
                binding.btnGoHome.setVisibility(position == 3 ? View.VISIBLE : View.INVISIBLE);
                binding.skipBtn.setVisibility(position == 3 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    private void startApp() {
        // The first caller wins: the timeout, the registration success and its failure all end
        // here, and later calls return at once.
        if (started) {
            return;
        }
        started = true;
        // When startApp is reached from a request callback, this stops the 5-second timeout from
        // firing afterwards.
        handler.removeCallbacks(timeoutRunnable);
        DataCollectionTool.reportWithStartTime("start_app", null);
        // Read once, before the deferred step, so call() and onSuccess both use the same value.
        boolean isFirstOpen = SPUtils.getInstance().getBoolean(firstOpenKey, true);
        Rx2Util.subscribeIoObserveMain(new SingleCall<Integer>() {
            @Override
            public Integer call() throws InterruptedException {
                // Holds the splash for 1000 ms on later launches and 1500 ms on the first open,
                // before onSuccess picks the next screen.
                if (!isFirstOpen){
                    Thread.sleep(1000);
                } else {
                    Thread.sleep(1500);
                }
                return 1;
            }

            @Override
            public void onSuccess(Integer value) {
               if (!isFirstOpen){
                   goToMain();
               } else {
                   showBanner();
               }
            }
        });
    }

    private void applySavedLanguage() {
        String language = SPUtils.getInstance().getString("current_language", "");
        setLocale(language);
    }


    @Override
    protected void setStatusBarStyle(boolean isToDarkText) {
        ImmersionBar.with(this)
                .transparentNavigationBar()
                .navigationBarDarkIcon(false)
                .init();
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
    public void initView(Bundle savedInstanceState) {
        // When the activity isn't the root of its task, it closes at once and none of the launch
        // steps run.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        // The language is applied before anything else, so setLocale's button labels come from the
        // saved language.
        applySavedLanguage();
        // Until fetchAuditMode answers, the last stored server value is used, or true if none was
        // ever stored.
        AuditMode.setAuditEnabled(SPUtils.getInstance().getBoolean("ModeByVersion", true));
        StartTimeUtil.incrementLaunchCount();
        started = false;
        // Registration runs while the launch count, read after incrementing, is below 2, and
        // afterwards until markUserCreated has been recorded. For example, a count of 5 with the
        // user already created skips it.
        boolean needCreateUser = StartTimeUtil.getLaunchCount() < 2 || !StartTimeUtil.isUserCreated();
        if (needCreateUser) {
            // Armed before the request, so a slow server still lets the app start after 5000 ms
            // through timeoutRunnable.
            handler.postDelayed(timeoutRunnable, 5000);
            Map map = new HashMap<>();
            map.put("time", DateTimeUtils.getCurrentDateTime());
            map.put("osVersion", "1.3.1");
            map.put("systemVersion", Build.VERSION.RELEASE);
            map.put("unitType", Build.MODEL);
            XPlayerApiClient.getInstance().getApiService().addEquipment(map)
                    .compose(RxHelper.applySchedulers())
                    .as(RxLife.bindLifecycle(this))
                    .subscribe(new BaseObserver<BaseResponseData<Object>>() {
                        @Override
                        public void onFailure(Throwable throwable, int resultCode, String errorMsg) {
                            YLog.error("create userinfo onFailure  " + errorMsg);
                            // A failed registration still starts the app, but markUserCreated
                            // isn't called, so the next launch tries again.
                            startApp();
                        }

                        @Override
                        public void onSuccess(BaseResponseData response) {
                            YLog.debug("create userinfo onResponse  " + response.code);
                            StartTimeUtil.markUserCreated();
                            startApp();
                        }
                    });
        } else {
            startApp();
        }
        binding.skipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToMain();
            }
        });
        binding.btnGoHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToMain();
            }
        });
        // These run alongside the launch flow, and nothing in this class waits for their results.
        fetchAuditMode();
        preloadJsConfig();
    }

    @Override
    public ActivitySplashBinding inflateBinding(LayoutInflater inflater) {
        return ActivitySplashBinding.inflate(inflater);
    }

    @Override
    protected void onDestroy() {
        // Removes the timeout so it cannot run startApp on a destroyed activity.
        handler.removeCallbacks(timeoutRunnable);
        super.onDestroy();
    }


    /**
     * Builds a Locale from the language code and pushes it into the Resources configuration. It
     * then re-reads the two button strings so they follow the new locale.
     */
    public void setLocale(String language) {
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        Locale locale = new Locale(language);
        config.setLocale(locale);
        resources.updateConfiguration(config, dm);
        onConfigurationChanged(config);
        binding.skipBtn.setText(getString(R.string.Skip));
        binding.btnGoHome.setText(getString(R.string.experience_now));
    }


}
