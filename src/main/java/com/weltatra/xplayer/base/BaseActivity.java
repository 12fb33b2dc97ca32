/*
 * Base for the app's screens: it inflates a view binding, registers the activity with
 * ActivityStackManager, sets bar styles through ImmersionBar, and optionally registers with
 * EventBus before handing control to initView. A static counter of started activities detects when
 * the app enters the foreground or background. On entering, it records a start time and checks the
 * clipboard one second later; on leaving, it adds the session length to a stored usage total.
 */
package com.weltatra.xplayer.base;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SPUtils;
import com.weltatra.xplayer.R;
import com.weltatra.xplayer.common.AuditMode;
import com.weltatra.xplayer.common.Constans;
import com.weltatra.xplayer.dialog.ClipboardParasDialog;
import com.weltatra.xplayer.module.browser.parse.JsConfigUtil;
import com.weltatra.xplayer.module.player.base.BasePlayerActivity;
import com.weltatra.xplayer.player.PlayerManger;
import com.weltatra.xplayer.utils.JumpUtils;
import com.weltatra.xplayer.utils.StartTimeUtil;
import com.weltatra.xplayer.utils.UrlUtil;
import com.weltatra.xplayer.utils.YLog;
import com.gyf.immersionbar.ImmersionBar;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public abstract class BaseActivity<VB extends ViewBinding> extends AppCompatActivity {
    /**
     * Log prefix made of the runtime subclass's simple name followed by a space.
     */
    protected final String tag = getClass().getSimpleName() + " ";
    public VB binding;

    /**
     * Whether the top bar currently has the scrolled white style, so the scroll listener restyles
     * it only on transitions.
     */
    boolean isTopBarShown = false;

    /**
     * Static, so it counts started activities across all subclasses; it is 0 when no BaseActivity
     * is between onStart and onStop.
     */
    private static int activeCount = 0;

    /**
     * EventBus throws if the same subscriber registers twice, hence the check.
     */
    private void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    protected void attachScrollListener(final View topBar, final RecyclerView recyclerView) {
        // canScrollVertically(-1) is true once the list has moved away from its top; the bar and
        // status bar then turn white. Back at the top, the bar returns to color_F3F5F9 and the
        // status bar to main_bg. A dy of 0 is ignored.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 检查是否垂直滚动
                if (dy != 0) {
                    //还能上滚
                    if (recyclerView.canScrollVertically(-1)) {
                        if (!isTopBarShown) {
                            // 在显示顶部栏
                            setStatusBarDark(true);
                            topBar.setBackgroundColor(ColorUtils.getColor(R.color.white));
                            isTopBarShown = true;
                        }
                    } else {
                        //不能上滚了
                        if (isTopBarShown) {
                            // 隐藏顶部栏
                            setStatusBarDark(false);
                            topBar.setBackgroundColor(ColorUtils.getColor(R.color.color_F3F5F9));
                            isTopBarShown = false;
                        }
                    }
                }
            }
        });
    }

    /**
     * Reads the text of the first clipboard item and offers it in a dialog only when four
     * conditions hold. It must be a valid URL, the app must have been launched at least twice, the
     * URL must differ from the last one offered (kept under xp_clip_url), and the activity must
     * not be finishing or destroyed.
     */
    protected void checkClipboard() {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData;

        String url = null;

        if (clipboardManager.hasPrimaryClip()) {
            clipData = clipboardManager.getPrimaryClip();
            if (clipData != null && clipData.getItemCount() > 0) {
                ClipData.Item item = clipData.getItemAt(0);
                CharSequence text = item.getText();
                if (text != null) {
                    url = text.toString();
                }
            }
        }

        if (TextUtils.isEmpty(url)) return;

        SPUtils spUtils = SPUtils.getInstance();

        boolean firstLaunch = StartTimeUtil.getLaunchCount() < 2;
        boolean neverShow = TextUtils.equals(url, spUtils.getString("xp_clip_url", ""));
        boolean finishing = isFinishing() || isDestroyed();
        boolean valid = UrlUtil.isValidUrl(url);

        if (firstLaunch || neverShow || finishing || !valid) {
            return;
        }

        // The URL is saved before the dialog shows, so the same clipboard text is not offered
        // again even if the user cancels.
        spUtils.put("xp_clip_url", url);

        // Download is offered only if the parse config accepts the URL and the web_download
        // feature is enabled; otherwise the dialog just opens the URL.
        boolean canDown = JsConfigUtil.getInstance().canDownload(url, null) && AuditMode.isFeatureEnabled("web_download");
        showClipboardDialog(url, canDown);

        // Player screens also pause playback when the dialog appears.
        if (this instanceof BasePlayerActivity) {
            PlayerManger.getInstance().pausePlayback();
        }
    }

    /**
     * Confirm either opens ClipboardParasDialog or passes the URL to JumpUtils.openWebUrl,
     * matching the label chosen from canDown.
     */
    private void showClipboardDialog(String url, boolean canDown) {
        new AlertDialog(this).setDialogTitle(getString(R.string.access_clipboard))
                .setMessage(url)
                .setConfirmText(getString(canDown ? R.string.btn_parse_down : R.string.btn_open))
                .setCancelText(getString(R.string.btn_cancel))
                .setDialogClickListener(new AlertDialog.OnAlertDialogClickListener() {
                    @Override
                    public void onConfirm() {
                        if (canDown) {
                            ClipboardParasDialog.showDialog(BaseActivity.this, url);
                        } else {
                            JumpUtils.openWebUrl(BaseActivity.this, url);
                        }
                    }
                }).show();
    }

    /**
     * Releases the player and finishes every tracked activity. It then kills each other process
     * returned by getRunningAppProcesses and kills its own process last, since nothing after that
     * call runs.
     */
    protected void exitApp() {
        PlayerManger.getInstance().releasePlayer();
        ActivityStackManager.getInstance().finishAllActivities();
        ActivityManager manager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> infos = manager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo info : infos) {
            if (info.pid != android.os.Process.myPid()) {
                android.os.Process.killProcess(info.pid);
            }
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Must return the subclass's VB binding; onCreate casts the result to VB without checking.
     */
    public abstract ViewBinding inflateBinding(LayoutInflater inflater);

    public abstract void initView(Bundle savedInstanceState);

    protected boolean useEventBus() {
        return false;
    }

    /**
     * These status-bar hooks are read once in onCreate. Transparent takes priority, and the tinted
     * style applies only when overlay is false.
     */
    public boolean isStatusBarTransparent() {
        return false;
    }

    public boolean isStatusBarTinted() {
        return false;
    }

    public boolean isStatusBarOverlay() {
        return false;
    }

    protected int getBarColor() {
        return R.color.main_bg;
    }

    /**
     * Player pages get a black navigation bar with light icons; other pages use getBarColor with
     * dark icons.
     */
    protected void setStatusBarStyle(boolean onPlayPage) {
        if (onPlayPage) {
            ImmersionBar.with(this).navigationBarColor(R.color.black)
                    .navigationBarDarkIcon(false)
                    .init();
        } else {
            ImmersionBar.with(this).navigationBarColor(getBarColor())
                    .navigationBarDarkIcon(true)
                    .init();
        }
    }

    /**
     * Both branches keep dark status-bar text and fit system windows; only the color differs,
     * white when scrolled and main_bg otherwise.
     */
    protected void setStatusBarDark(boolean isDark) {
        if (isDark) {
            ImmersionBar.with(this)
                    .fitsSystemWindows(true)
                    .statusBarDarkFont(true)
                    .statusBarColor(R.color.white)
                    .init();
        } else {
            ImmersionBar.with(this)
                    .fitsSystemWindows(true)
                    .statusBarDarkFont(true)
                    .statusBarColor(R.color.main_bg)
                    .init();
        }
    }

    /**
     * The activity joins the stack first, and the binding must exist before setContentView.
     * initView runs last, after bar styling and EventBus registration, so subclasses can use
     * binding and receive events.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStackManager.getInstance().addActivity(this);
        this.binding = (VB) this.inflateBinding(this.getLayoutInflater());
        this.setContentView(this.binding.getRoot());
        this.setStatusBarStyle(false);

        // 设置透明状态栏
        if (isStatusBarTransparent()) {
            ImmersionBar.with(this)
                    .transparentStatusBar()
                    .statusBarDarkFont(true)
                    .init();
        } else if (isStatusBarTinted() && !isStatusBarOverlay()) {
            ImmersionBar.with(this)
                    .fitsSystemWindows(true)
                    .statusBarDarkFont(true)
                    .statusBarColor(R.color.main_bg)
                    .init();
        }

        if (this.useEventBus())
            this.registerEventBus();
        this.initView(savedInstanceState);
    }

    /**
     * useEventBus must return the same value here as in onCreate, since this unregister pairs with
     * that registration.
     */
    protected void onDestroy() {
        super.onDestroy();
        ActivityStackManager.getInstance().removeActivity(this);
        if (this.useEventBus())
            EventBus.getDefault().unregister(this);

    }

    protected void onPause() {
        super.onPause();
    }

    protected void onResume() {
        super.onResume();
    }

    /**
     * When the count goes from 0 to 1 and the app was marked as background, it becomes foreground
     * and stores user_time_start. The clipboard check then runs after SECOND_IN_MILLIS (1000 ms)
     * through a Handler on this thread.
     */
    @Override
    protected void onStart() {
        super.onStart();
        activeCount++;
        if (activeCount == 1) {
            if (!Constans.isForeground) {
                Constans.isForeground = true;
                YLog.error("回到前台 ");
                long startTime = System.currentTimeMillis();
                SPUtils.getInstance().put("user_time_start", startTime);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkClipboard();
                    }
                }, DateUtils.SECOND_IN_MILLIS);
            }
        }
    }

    /**
     * When the last started activity stops, the session length is added to user_time. For example,
     * start 1000 and end 61000 give 60000; with 5000 already stored, the total becomes 65000. The
     * total is capped at Integer.MAX_VALUE, and a start of 0 means no start was recorded, so
     * nothing is added.
     */
    @Override
    protected void onStop() {
        super.onStop();
        activeCount--;
        if (activeCount == 0) {
            Constans.isForeground = false;
            YLog.error("后台 ");
            long endTime = System.currentTimeMillis();
            SPUtils spUtils = SPUtils.getInstance();
            long startTime = spUtils.getLong("user_time_start", 0L);
            if (startTime != 0) {
                long useTime = endTime - startTime;
                long oldTime = spUtils.getLong("user_time", 0L);
                useTime += oldTime;
                if (useTime >= Integer.MAX_VALUE) {
                    useTime = Integer.MAX_VALUE;
                }
                spUtils.put("user_time", useTime);
            }
        }
    }
}
