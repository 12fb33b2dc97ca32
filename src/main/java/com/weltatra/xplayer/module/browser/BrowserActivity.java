/*
 * Shows one web page fragment in the frm_web_view container under a fixed tag, reusing the current
 * tab's fragment from WebTabManager or creating one for the intent's url. Toolbar clicks go back
 * in the page's history, clear the current tab, or open the download list or tags screens. Each
 * pause saves the page's url, title and a capture into the current tab. Each resume refreshes the
 * tab count label. The back icon is greyed and disabled whenever the fragment reports no history.
 */
package com.weltatra.xplayer.module.browser;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.weltatra.xplayer.R;
import com.weltatra.xplayer.base.BaseActivity;
import com.weltatra.xplayer.base.BaseFragment;
import com.weltatra.xplayer.bean.WebTabBean;
import com.weltatra.xplayer.common.AuditMode;
import com.weltatra.xplayer.databinding.ActivityBrowserBinding;
import com.weltatra.xplayer.module.browser.webtab.WebTabManager;
import com.weltatra.xplayer.utils.JumpUtils;
import com.weltatra.xplayer.utils.YLog;
import com.gyf.immersionbar.ImmersionBar;

public class BrowserActivity extends BaseActivity<ActivityBrowserBinding> implements View.OnClickListener {
    /**
     * Used both to add the fragment and to look it up later, so every lookup depends on this one
     * constant.
     */
    private final String webViewTag = "tag_xplayer_web_view_fragment";

    /**
     * Runs on first creation and again for each new intent; the download views are only hidden
     * here and never shown again.
     */
    private void handleIntent(Intent intent) {
        if (!AuditMode.isFeatureEnabled("my_download")){
            binding.ivDownLoad.setVisibility(View.GONE);
            binding.viewDownLoad.setVisibility(View.GONE);
        }
        // The url may be absent; it is only used when a new fragment has to be created.
        String url = intent.getStringExtra("url");
        loadWebFragment(url);
    }

    private void saveTabInfo(){
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(webViewTag);
        if (fragment instanceof WebViewFragment) {
            WebViewFragment webViewFragment = (WebViewFragment) fragment;
            // Index 0 is the url and index 1 is the title; a null array means the current tab
            // keeps what it had.
            String[] webViewUrlAndTitle = webViewFragment.getWebViewUrlAndTitle();
            if (webViewUrlAndTitle != null){
                YLog.debug("saveTabInfo " + webViewUrlAndTitle[0] + "  " + webViewUrlAndTitle[1]);
                WebTabManager.getInstance().updateCurrentTab(webViewUrlAndTitle[0], webViewUrlAndTitle[1], webViewFragment.captureWebView());
            }
        }
    }

    private void loadWebFragment(final String url) {
        final WebTabBean tab = WebTabManager.getInstance().getCurrentTab();
        Fragment fragment;
        // A fresh fragment is registered with WebTabManager, so the next load reuses it instead of
        // creating another.
        if (tab == null || tab.webFragment == null) {
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            fragment = BaseFragment.newInstance(WebViewFragment.class, bundle);
            WebTabManager.getInstance().setCurrentFragment(fragment);
        } else {
            // A reused tab fragment ignores the url argument, so the page that tab already shows
            // stays in place.
            fragment = tab.webFragment;
        }
        final FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace removes whatever sits in the container, keeping at most one fragment there under
        // webViewTag.
        fragmentTransaction.replace(R.id.frm_web_view, fragment,  webViewTag);
        // commit only schedules the transaction, so findFragmentByTag may not see the fragment
        // until it has run.
        fragmentTransaction.commit();
    }

    // The back press is consumed only when the web view goes back; otherwise it returns false.
    private boolean goBackOrExit() {
        // Returns true, consuming the back press, only when the page steps back; for example, with
        // no history goBack is false, the icon is disabled and false lets the activity close.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(webViewTag);
        if (fragment instanceof WebViewFragment) {
            boolean noHistory = !((WebViewFragment) fragment).goBack();
            if (noHistory){
                updateBackButton(false);
            }
            return !noHistory;
        }
        // Also covers the case where the fragment is not attached yet or is another type.
        updateBackButton(false);
        return false;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Makes the status bar white with dark icons and pads the content below it.
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.white)
                .init();
        binding.ivBack.setOnClickListener(this);
        binding.ivHome.setOnClickListener(this);
        binding.ivDownLoad.setOnClickListener(this);
        binding.ivLabel.setOnClickListener(this);
        handleIntent(getIntent());
    }

    /**
     * Home button handler; it only clears WebTabManager's current tab and does not touch the
     * fragment container here.
     */
    public void clearWebTabs(){
        WebTabManager.getInstance().clearCurrentTab();
    }

    @Override
    public ActivityBrowserBinding inflateBinding(LayoutInflater layoutInflater) {
        return ActivityBrowserBinding.inflate(layoutInflater);
    }


    /**
     * Disabling ivBack also stops its clicks from reaching onClick until it is enabled again.
     */
    public void updateBackButton(boolean canGoBack) {
        if (canGoBack) {
            binding.ivBack.setImageResource(R.drawable.ic_web_back);
        }else {
            binding.ivBack.setImageResource(R.drawable.ic_web_back_un);
        }
        binding.ivBack.setEnabled(canGoBack);
    }

    @Override
    public void onBackPressed() {
        // The press is consumed when the page went back; otherwise normal back handling closes the
        // activity.
        if (goBackOrExit()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v == binding.ivBack) {
            // The result is ignored, so the toolbar back button never closes the activity.
            goBackOrExit();
        } else if (v == binding.ivHome) {
            clearWebTabs();
        } else if (v == binding.ivDownLoad) {
            JumpUtils.openDownloadList(this);
        } else if (v == binding.ivLabel) {
            JumpUtils.openExploreTags(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onPause() {
        // Runs before super so the fragment is still attached when it is captured, including when
        // leaving for the download or tags screens.
        saveTabInfo();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume, so tab changes made on other screens show up on return.
        binding.tvLabel.setText(String.valueOf(WebTabManager.getInstance().getTabCount()));
    }
}
