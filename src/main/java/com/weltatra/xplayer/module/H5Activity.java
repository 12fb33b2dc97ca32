/*
 * Shows a web page in an AgentWeb view under a title bar; for intent type 1 or 2 it titles the
 * page as the privacy policy and loads a policy URL. initView reads the type, picks the URL and
 * passes it to loadUrl. loadUrl builds the AgentWeb, registers this activity as a JavaScript
 * object and wires the back button to step through web history before closing. SSL errors are put
 * to the user in a dialog, and the saved app language is re-applied before that dialog is built
 * and again after destruction, through changeLanguage.
 */
package com.weltatra.xplayer.module;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.SPUtils;
import com.weltatra.xplayer.R;
import com.weltatra.xplayer.base.AlertDialog;
import com.weltatra.xplayer.base.BaseActivity;
import com.weltatra.xplayer.databinding.ActivityH5Binding;
import com.weltatra.xplayer.module.webview.WebCustomSettings;
import com.weltatra.xplayer.module.webview.WebLayout;
import com.weltatra.xplayer.utils.YLog;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.IAgentWebSettings;
import com.just.agentweb.WebViewClient;

import java.util.Locale;

public class H5Activity extends BaseActivity<ActivityH5Binding> {
    /**
     * Read from the "type" extra; values other than 1 and 2 leave the URL empty.
     */
    private int pageType = 0;

    private AgentWeb agentWeb;

    @Override
    public boolean isStatusBarTinted() {
        return true;
    }

    /**
     * Returns a WebCustomSettings subclass that keeps the AgentWeb instance handed to
     * bindAgentWebSupport.
     */
    private IAgentWebSettings createWebSettings() {
        WebCustomSettings webCustomSettings = new WebCustomSettings() {

            private AgentWeb agentWeb;

            @Override
            protected void bindAgentWebSupport(AgentWeb agentWeb) {
                this.agentWeb = agentWeb;
            }
        };

        return webCustomSettings;
    }


    /**
     * Kept so that a second SSL error arriving while the first dialog is open can be detected.
     */
    private AlertDialog sslDialog;
    private final WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // While a dialog is showing, later errors are cancelled on their handler.
            if (sslDialog != null && sslDialog.isShowing()) {
                sslErrorHandler.cancel();
                return;
            }
            // No dialog is built once the activity is finishing, and the handler is left
            // unanswered.
            if (isFinishing()) {
                return;
            }
            // Re-applies the saved locale so the dialog strings below come out in the user's
            // chosen language.
            loadSavedLanguage();
            sslDialog = new AlertDialog(H5Activity.this).setMessage(getString(R.string.ssl_web_error_msg))
                    .setCancelOnTouchOutside(true)
                    .setCenterContent(true)
                    .setConfirmText(getString(R.string.btn_continue))
                    .setCancelText(getString(R.string.btn_no))
                    .setDialogClickListener(new AlertDialog.OnAlertDialogClickListener() {
                        @Override
                        public void onConfirm() {
                            // Confirm lets the page load continue despite the SSL error; cancel
                            // stops it.
                            sslErrorHandler.proceed();
                        }

                        @Override
                        public void onCancel() {
                            sslErrorHandler.cancel();
                        }
                    });
            sslDialog.show();
        }
    };

    @Override
    public void initView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            pageType = intent.getIntExtra("type", 0);
        }
        String url = "";
        if (pageType == 1 || pageType == 2) {
            binding.includeTitle.titleText.setText(getString(R.string.privacy_policy));
            String lan = SPUtils.getInstance().getString("current_language", "");
            boolean isChinese = lan.equals("ch");

            url = "https://policy-pages.example/";

        }
        loadUrl(url);
    }

    /**
     * Exposed to page script as android.collectionData(...) because loadUrl registers this
     * activity under the name "android"; it only logs the string passed in.
     */
    @JavascriptInterface
    public void collectionData(String params){
        YLog.info("collectionData   " + params);
    }


    /**
     * 加载网页
     */
    private void loadUrl(String url) {
        // LayoutParams(-1, -1) is MATCH_PARENT for width and height, so the web view fills
        // binding.webView.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(binding.webView, new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator(-1, 1)
                .setAgentWebWebSettings(createWebSettings())
                .setWebViewClient(webViewClient)
                .setMainFrameErrorView(R.layout.web_error_page, -1)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setWebLayout(new WebLayout(this))
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DISALLOW)//禁止打开其他应用
                .interceptUnkownUrl()//拦截找不到相关页面的Scheme
                .createAgentWeb()
                .go(url);
        agentWeb.getJsInterfaceHolder().addJavaObject("android", this);
        binding.includeTitle.titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back first walks the WebView history and only closes the activity when there is
                // no earlier page.
                if (agentWeb.getWebCreator().getWebView().canGoBack()) {
                    agentWeb.back();
                }else{
                    finish();
                }
            }
        });
    }
    private void loadSavedLanguage(){
        String code = SPUtils.getInstance().getString("current_language", "");
        changeLanguage(code);
    }

    @Override
    public ActivityH5Binding inflateBinding(LayoutInflater inflater) {
        return ActivityH5Binding.inflate(inflater);
    }

    //选择语言 切换语言
    public void changeLanguage(String language) {
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();//获取屏幕信息
        Configuration config = resources.getConfiguration();//获取相关配置信息
        config.setLocale(new Locale(language));
        resources.updateConfiguration(config, dm);//更新配置信息，切换语言
        onConfigurationChanged(config);
    }

    @Override
    protected void onDestroy() {
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onDestroy();
        }
        super.onDestroy();
        // Runs after super.onDestroy, restoring the saved language on the resources once this
        // screen is gone.
        loadSavedLanguage();
    }
}
