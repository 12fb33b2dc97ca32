/*
 * Hosts an in-app browser page built on AgentWeb and drives a download-parsing flow for the page
 * being viewed. Every load goes through loadUrl, which wipes history and cache and starts a 100 ms
 * Timer that animates the progress bar until the WebView reports real progress. The chrome and
 * view clients then take over: they update progress, the URL field, the current URL and title, the
 * error page, and per-site scripts from JsConfigUtil. Tapping the float view checks storage
 * permission, opens a DownLoadJsonDialog and starts a parse. Page scripts answer through the
 * @JavascriptInterface methods, and timeoutHandler carries results and a 40-second timeout onto
 * the main thread.
 */
package com.weltatra.xplayer.module.browser;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.BaseBundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.SPUtils;
import com.weltatra.xplayer.R;
import com.weltatra.xplayer.base.AlertDialog;
import com.weltatra.xplayer.base.App;
import com.weltatra.xplayer.base.BaseFragment;
import com.weltatra.xplayer.bean.DownloadJsonData;
import com.weltatra.xplayer.bean.DownloadJsonVideo;
import com.weltatra.xplayer.bean.NewPipeData;
import com.weltatra.xplayer.bean.OperateJsBean;
import com.weltatra.xplayer.common.AuditMode;
import com.weltatra.xplayer.common.CheckPermissionUtils;
import com.weltatra.xplayer.common.Constans;
import com.weltatra.xplayer.common.IConstantCallBack;
import com.weltatra.xplayer.databinding.FragmentBrowserBinding;
import com.weltatra.xplayer.datacollection.DataCollectionTool;
import com.weltatra.xplayer.dialog.DownLoadJsonDialog;
import com.weltatra.xplayer.module.browser.parse.INewPipe;
import com.weltatra.xplayer.module.browser.parse.JsConfigUtil;
import com.weltatra.xplayer.module.browser.parse.NewPipeUtil;
import com.weltatra.xplayer.module.browser.webtab.WebTabManager;
import com.weltatra.xplayer.module.webview.ScrollInterface;
import com.weltatra.xplayer.module.webview.WebCustomSettings;
import com.weltatra.xplayer.module.webview.WebLayout;
import com.weltatra.xplayer.utils.CommonUtils;
import com.weltatra.xplayer.utils.JumpUtils;
import com.weltatra.xplayer.utils.YLog;
import com.weltatra.xplayer.utils.YToast;
import com.weltatra.xplayer.widget.FloatDownView;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.IAgentWebSettings;
import com.just.agentweb.PermissionInterceptor;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;

import java.io.ByteArrayInputStream;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.stream.Collectors;

public class WebViewFragment extends BaseFragment<FragmentBrowserBinding> implements ScrollInterface, View.OnClickListener {
    /**
     * Read by WebCustomSettings when createWebSettings runs, so initAgentWeb must set it from the
     * site config before the AgentWeb is built; later changes do not affect the existing settings.
     */
    private boolean desktopUa = false;
    private AgentWeb agentWeb;
    /**
     * Key for config lookups, reports and the download dialog. Set by onTitleChanged when the page
     * URL changes, and by the refresh button from the URL field.
     */
    private String currentUrl = "";
    private String currentTitle = "Home";
    /**
     * Filled by getImgeCoverData, cleared to null at the start of each download flow, and applied
     * to the first video in onDataParsed only when non-empty.
     */
    private String coverImage = "";
    // The main-frame URL last reloaded after an unknown error.
    private String reloadedUrl;
    private DownLoadJsonDialog downloadDialog;
    /**
     * Holds currentUrl once the media-resource script has run for it, so that script fires at most
     * once per page. loadUrl resets it to empty so the next page can trigger it again.
     */
    private String lastProcessedUrl = "";
    /**
     * Set by loadUrl; the next doUpdateVisitedHistory clears history once, so the newly loaded URL
     * becomes the bottom of the back stack.
     */
    private boolean needClearHistory;
    /**
     * Replaced on every loadUrl, because a cancelled java.util.Timer cannot be scheduled again.
     */
    private Timer loadTimer = null;
    /**
     * Counts 100 ms ticks of WebViewTimerTask since the last reset; 150 ticks is about 15 seconds.
     */
    private int loadTicks = 0;

    /**
     * While true, the next getData result is dropped and the flag resets to false. A tap on the
     * float view sets it back to false.
     */
    private boolean skipNextData = false;
    //解析超时
    private final int timeoutWhat = 1001;
    /**
     * Bound to the main looper, so it shows toasts and touches the dialog from whatever thread
     * sends or posts to it. A delayed empty message has arg1 0 and gives the "parsing failed"
     * toast; onError(1) sends arg1 1 and gives "no resource".
     */
    private final Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what != timeoutWhat) {
                return;
            }
            final Activity activity = getActivity();
            if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
                return;
            }
            // Acts only while the dialog is still showing, so a late timeout after the user closed
            // the dialog does nothing.
            if (downloadDialog != null && downloadDialog.isShowing()) {
                dismissDownloadDialog();
                reportDownloadResult(false, "timeOut");
                if (msg.arg1 == 1) {
                    YToast.show(getString(R.string.parsing_no_resource));
                } else {
                    YToast.show(getString(R.string.parsing_failed));
                }
            }
        }
    };
    /**
     * Assumes the host activity is a BrowserActivity; the cast is skipped only when the fragment
     * is detached.
     */
    private void clearWebTabs() {
        if (getActivity() != null) {
            ((BrowserActivity) getActivity()).clearWebTabs();
        }
    }

    /**
     * Zeroes the tick count and stops further ticks but keeps the reference; calling it again on a
     * cancelled timer is harmless. It runs on load completion, errors, SSL prompts and view
     * destruction.
     */
    private void resetLoadTimer() {
        loadTicks = 0;
        if (loadTimer != null) {
            loadTimer.cancel();
        }
    }

    @Override
    public void onScrollToTop(int l, int t, int oldl, int oldt) {

    }

    @Override
    public void onScrollAwayFromTop(int l, int t, int oldl, int oldt) {

    }

    public Bitmap captureWebView() {
        return CommonUtils.captureView(mBinding.webViewContent);
    }

    /**
     * Returns null until initAgentWeb has run; otherwise a two-element array of URL then title as
     * the WebView reports them.
     */
    public String[] getWebViewUrlAndTitle() {
        if (agentWeb == null) {
            return null;
        }
        return new String[]{agentWeb.getWebCreator().getWebView().getUrl(), agentWeb.getWebCreator().getWebView().getTitle()};
    }
    /**
     * 是否可以后退
     */
    private boolean canGoBack() {
        return agentWeb != null && agentWeb.getWebCreator().getWebView().canGoBack();
    }

    /**
     * The event name is chosen by the outcome: a success reports "home_address_Search", a failure
     * "home_address_Failure". The type, such as an error description or "timeOut", goes under
     * "tag".
     */
    private void reportAddressResult(String url, boolean success, String type) {
        final Map<String, String> params = new HashMap<>();
        params.put("jump", "jump");
        params.put("url", url);
        params.put("result", success ? "success" : "fail");
        params.put("tag", type);
        DataCollectionTool.reportWithDeviceInfo(success ? "home_address_Search" : "home_address_Failure", params);
    }

    /**
     * @param success 解析结果
     */
    private void reportDownloadResult(boolean success, String type) {
        final Map<String, String> params = new HashMap<>();
        params.put("url", currentUrl);
        params.put("isSuccess", String.valueOf(success));
        if (!success) {
            params.put("tag", type);
        }
        DataCollectionTool.reportClickEvent("home_Download", params);
    }

    /**
     * 取消下载
     */
    private void dismissDownloadDialog() {
        try {
            if (downloadDialog != null) {

                timeoutHandler.removeMessages(timeoutWhat);

                downloadDialog.dismiss();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        downloadDialog = null;
    }

    /**
     * 解析数据回调
     */
    private void onDataParsed(final DownloadJsonData data, final String type) {
        if (data == null || !data.isHaveData()) {
            timeoutHandler.post(new Runnable() {
                @Override
                public void run() {
                    YToast.show(getString(R.string.parsing_no_resource));
                    reportDownloadResult(false, type);
                }
            });
            // Runs on the calling thread, before the posted failure toast and report.
            dismissDownloadDialog();
            return;
        }
        YLog.debug("-js_getData=======video=" + data.getVideo().size());
        final DownloadJsonVideo iFrameVideo = data.getIFrameVideo();
        if (iFrameVideo != null) {
            // The timeout stays armed here; the NewPipe callbacks remove it when they answer.
            parseNewPipe(iFrameVideo.getVideoUrl(), data);

        } else {
            //设置封面
            if (!TextUtils.isEmpty(coverImage) && data.getVideo().size() > 0) {
                data.getVideo().get(0).setImageCover(coverImage);
            }

            timeoutHandler.post(new Runnable() {
                @Override
                public void run() {

                    // Clearing the timeout before handing over the data keeps a timeout toast from
                    // following a successful result.
                    timeoutHandler.removeMessages(timeoutWhat);

                    if (downloadDialog != null) {
                        downloadDialog.setJsonData(data);
                        reportDownloadResult(true, null);
                    }
                }
            });
        }
    }

    /**
     * 开始下载
     */
    private void startDownloadIfRequested(boolean isDownloadTag, boolean isForceDownload) {
        if (isDownloadTag) {
            checkDownloadPermission();
        }
    }

    /**
     * Stores the latest page title and URL in SPUtils under fixed keys; each call overwrites the
     * previous pair.
     */
    private void saveRecentTitle(String title, String url) {
        // 记录最近的网页地址和标题
        SPUtils.getInstance().put("web_recent_title", title);
        SPUtils.getInstance().put("web_recent_url", url);
    }

    /**
     * The anonymous subclass stores the AgentWeb instance in the settings' mAgentWeb field when
     * AgentWeb binds it.
     */
    private IAgentWebSettings createWebSettings() {
        return new WebCustomSettings(desktopUa) {
            @Override
            protected void bindAgentWebSupport(AgentWeb mAgentWeb) {
                this.mAgentWeb = mAgentWeb;
            }
        };
    }

    private void initAgentWeb(String url) {
        OperateJsBean operateConfig = JsConfigUtil.getInstance().getOperateConfig(url);
        if (operateConfig != null) {
            desktopUa = operateConfig.uaType == 1;
        }
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(mBinding.webViewContent, new LinearLayout.LayoutParams(-1, -1))
                .closeIndicator()
                .setAgentWebWebSettings(createWebSettings())
                .setWebChromeClient(chromeClient)
                .setWebViewClient(viewClient)
                .setPermissionInterceptor(permissionInterceptor)
                .setMainFrameErrorView(R.layout.web_error_page, -1)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setWebLayout(new WebLayout(getActivity(), this))
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DISALLOW)
                .interceptUnkownUrl()
                .createAgentWeb()
                .ready()
                .get();

        agentWeb.getJsInterfaceHolder().addJavaObject("browser", this);
        agentWeb.getJsInterfaceHolder().addJavaObject("android_123", this);
        loadUrl(url, false);
    }


    /**
     * Runs on the Timer thread and posts each tick to the root view, so all UI work happens on the
     * main thread. WebView progress below 11 counts as "not started yet".
     */
    private class WebViewTimerTask extends TimerTask {
        @Override
        public void run() {
            mBinding.getRoot().post(new Runnable() {
                @Override
                public void run() {
                    loadTicks++;
                    // Safe only because the timer is started from loadUrl, after agentWeb exists.
                    final int progress = agentWeb.getWebCreator().getWebView().getProgress();

                    if (loadTicks < 150) {
                        // Fakes progress one step per tick, capped at 95; the first real progress
                        // of 11 or more cancels the timer and onProgressChanged takes over.
                        if (progress < 11) {
                            mBinding.progressBar.setVisibility(View.VISIBLE);
                            int now = mBinding.progressBar.getProgress();
                            now++;
                            if (now > 95) {
                                now = 95;
                            }
                            mBinding.progressBar.setProgress(now);
                        } else {
                            resetLoadTimer();
                        }
                    } else {
                        // After 150 ticks with progress still under 11, the load is stopped and
                        // the error page is shown with the tag "timeOut".
                        if (progress < 11) {
                            agentWeb.getUrlLoader().stopLoading();
                            resetLoadTimer();
                            mBinding.progressBar.setVisibility(View.GONE);
                            setLoadingView(false);
                            showWebError(currentUrl, false, "timeOut");
                        }
                    }
                }
            });
        }
    }

    /*****************     网络加载 *******************/
    private void loadUrl(String url, boolean isPausedPage) {
        //清除上次的值
        YLog.debugWithTag(TAG, "loadUrl = " + url + "  autoDown = " + isPausedPage);
        lastProcessedUrl = "";
        //加载后清除历史
        needClearHistory = true;
        if (!url.startsWith("http")) {
            url = "http://" + url;
        }
        //清除历史
        agentWeb.getWebCreator().getWebView().clearHistory();
        agentWeb.getWebCreator().getWebView().clearCache(true);
        agentWeb.getWebCreator().getWebView().getContext().deleteDatabase("webview.db");
        agentWeb.getWebCreator().getWebView().getContext().deleteDatabase("webviewCache.db");
        agentWeb.getUrlLoader().loadUrl(url);
        mBinding.urlInput.setText(url);
        mBinding.progressBar.setProgress(0);
        setLoadingView(true);
        //执行超时逻辑
        final TimerTask webViewTimerTask = new WebViewTimerTask();
        // Cancels any earlier timer before a new one runs, so two tick streams never update the
        // same progress bar.
        resetLoadTimer();
        loadTimer = new Timer();
        loadTimer.schedule(webViewTimerTask, 0, 100);
        YLog.debugWithTag(TAG, "webViewTimeOut  start");
    }

    /**
     * Resolves a URL natively and reports to the dialog. Data with streams is handed over and
     * reported as a success; an empty stream list becomes onError(0), which shows "parsing
     * failed". onError replaces the pending timeout with an immediate message carrying the code.
     * The data argument is only logged.
     */
    private void parseNewPipe(String url, final DownloadJsonData data) {
        new NewPipeUtil().getUrlInfo(url, new INewPipe() {
            @Override
            public void onData(NewPipeData newPipeData) {
                timeoutHandler.removeMessages(timeoutWhat);
                if (newPipeData.getVideoStreams().size() > 0) {
                    YLog.debug("-js_getData=======onNewPipeResult=" + newPipeData.getName());
                    if (downloadDialog != null) {
                        downloadDialog.setNewPipeData(newPipeData);
                        reportDownloadResult(true, null);
                    }
                } else {
                    onError(0);
                }
            }

            @Override
            public void onError(int code) {
                YLog.debug("onNewPipeError " + code + "  " + data);
                timeoutHandler.removeMessages(timeoutWhat);
                Message.obtain(timeoutHandler, timeoutWhat, code, code).sendToTarget();
            }

            @Override
            public void onFinish(boolean isOutApp, String url) {
                // When the result leaves the app, the timeout is kept. The dialog receives
                // parseCallBack so it can ask for playlist resolutions later.
                if (!isOutApp) {
                    timeoutHandler.removeMessages(timeoutWhat);
                }
                if (downloadDialog != null) {
                    downloadDialog.setPlaylistMode(isOutApp, url, parseCallBack);
                }
            }

        });
    }

    //检查存储权限
    private void checkDownloadPermission() {
        // Without storage permission this only issues the request and returns; nothing here
        // restarts the download flow once the permission is granted.
        boolean hasPermission = CheckPermissionUtils.hasStoragePermissions(App.getInstance());
        if (!hasPermission) {
            CheckPermissionUtils.requestStoragePermissions(getActivity(), 10086);
        } else {
            startDownloadFlow();
        }
    }

    protected PermissionInterceptor permissionInterceptor = new PermissionInterceptor() {


        @Override
        public boolean intercept(String url, String[] permissions, String action) {
            //拦截系统直接返回 false
            return false;
        }
    };
    /**
     * Consumes every JavaScript alert, confirm, prompt and before-unload dialog by cancelling it,
     * so pages never show these dialogs. A cancelled confirm reads as false in the page.
     */
    private final WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            result.cancel();
            return true;
        }

        @Override
        public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
            result.cancel();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            result.cancel();
            return true;
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            result.cancel();
            return true;
        }

        @Override
        public void onPermissionRequest(PermissionRequest request) {
            YLog.infoWithTag(TAG, "onPermissionRequest");
            final String[] resources = request.getResources();
            for (final String resource : resources) {
                // Only the protected-media resource is granted, and only that one even if more are
                // requested together; requests without it go to AgentWeb's default handling.
                if (PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID.equals(resource)) {
                    request.grant(new String[]{PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID});
                    return;
                }
            }
            super.onPermissionRequest(request);
        }

        @Override
        public void onProgressChanged(final WebView view, int newProgress) {
            final String newTitle = view.getTitle();
            final String newUrl = view.getUrl();
            // about:blank progress is ignored, so a blank page never ends the loading state or
            // counts as a successful address.
            if ("about:blank".equals(newUrl)) {
                return;
            }
            if (newProgress == 100) {//完成加载
                resetLoadTimer();//停止其他事件
                // When a navigation changes the URL but keeps the same title, this still runs
                // onTitleChanged, so currentUrl and the download state follow the new page.
                if (TextUtils.equals(currentTitle, newTitle) && !TextUtils.equals(currentUrl, newUrl)) {
                    onTitleChanged(view, view.getTitle());
                }
                reportAddressResult(newUrl, true, "");
                mBinding.progressBar.setVisibility(View.GONE);
                setLoadingView(false);
            } else {//未完成加载
                mBinding.progressBar.setProgress(newProgress);
                mBinding.progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            // The icon is stored under whatever currentUrl holds at that moment.
            WebTabManager.getInstance().saveTabIcon(icon, currentUrl);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            onTitleChanged(view, title);
            saveRecentTitle(title, view.getUrl());
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
        }
    };
    private final WebViewClient viewClient = new WebViewClient() {

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
            YLog.infoWithTag(TAG, "doUpdateVisitedHistory"
                    + "   needClearHistory = " + needClearHistory + "  isReload = " + isReload);
            if (needClearHistory) {
                needClearHistory = false;
                view.clearHistory();
            }
        }

        /**
         * 更新后退按钮状态
         */
        private void setBrowserLoading(boolean loading) {
            if (getActivity() != null) {
                ((BrowserActivity) getActivity()).updateBackButton(loading);
            }
        }

        // Runs for every resource the page loads. It refreshes the back button, then looks up the
        // config by the page URL, not the resource URL. Exceptions are caught, so a bad config or
        // resource URL cannot break loading.
        @Override
        public void onLoadResource(WebView view, String url) {
            setBrowserLoading(canGoBack());
            try {
                OperateJsBean operateConfig = JsConfigUtil.getInstance().getOperateConfig(view.getUrl());
                if (operateConfig == null) {
                    return;
                }
                final String jsFunction = operateConfig.onLoadResourcesJs;
                final int linkType = operateConfig.linkType;
                // For linkType 3, the script fires once per page, when a media resource URL from
                // the matched host carries a non-zero "rbuf" and "&aitags=". A missing rbuf or "0"
                // skips it; "12" with aitags runs it.
                if (linkType == 3) {
                    if (url.contains(".googlevideo.com")) {
                        final Uri uri = Uri.parse(url);
                        final String rbuf = uri.getQueryParameter("rbuf");
                        if (!TextUtils.equals(lastProcessedUrl, currentUrl)) {
                            if (!TextUtils.isEmpty(rbuf)
                                    && !TextUtils.equals(rbuf, "0")
                                    && url.contains("&aitags=")) {
                                lastProcessedUrl = currentUrl;
                                if (!TextUtils.isEmpty(jsFunction)) {
                                    YLog.warnWithTag(TAG, "jsFunction googlevideo = " + jsFunction);
                                    view.loadUrl("javascript:" + jsFunction);
                                }
                            }
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(jsFunction)) {
                        String jsFunction2 = jsFunction;
                        if (jsFunction.contains("[NOW_LOADING_URL]")) {
                            jsFunction2 = jsFunction.replace("[NOW_LOADING_URL]", "\"" + url + "\"");
                        }
                        YLog.warnWithTag(TAG, "jsFunction 其它的读配置 = " + jsFunction2);
                        view.loadUrl("javascript:" + jsFunction2);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override

        public void onPageFinished(WebView view, String url) {
            YLog.debugWithTag(TAG, "onPageFinished  url="+url);
            mBinding.progressBar.setVisibility(View.GONE);
            // Network images are blocked in onPageStarted and unblocked here, so image downloads
            // wait until the document has finished.
            view.getSettings().setBlockNetworkImage(false);
            YLog.infoWithTag(TAG, "onPageFinished:页面加载结束");
            setBrowserLoading(canGoBack());
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            mBinding.urlInput.setText(url);
            mBinding.progressBar.setVisibility(View.VISIBLE);
            setLoadingView(true);
            view.getSettings().setBlockNetworkImage(true);
            YLog.infoWithTag(TAG, "onPageStarted:页面开始加载");
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            // The fallback timer stops so the timeout error page cannot appear while the user
            // decides.
            resetLoadTimer();
            // Only one SSL prompt exists at a time; any further SSL error while it is open is
            // cancelled.
            if (alertDialog != null && alertDialog.isShowing()) {
                handler.cancel();
                return;
            }
            if (getActivity() == null || getActivity().isFinishing()) {
                handler.cancel();
                return;
            }
            alertDialog = new AlertDialog(getActivity())
                    .setMessage(getString(R.string.ssl_web_error_msg))
                    .setCancelOnTouchOutside(false)
                    .setCenterContent(true)
                    .setConfirmText(getString(R.string.btn_continue))
                    .setCancelText(getString(R.string.btn_no))
                    .setDialogClickListener(new AlertDialog.OnAlertDialogClickListener() {
                        @Override
                        public void onConfirm() {
                            handler.proceed();
                        }

                        @Override
                        public void onCancel() {
                            handler.cancel();
                        }
                    });
            alertDialog.show();
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            final String webUrl = request.getUrl().toString();
            // For the matched URL prefix, the cookie for that URL is saved under "KEY_USER_COOKIE"
            // and the request continues normally.
            if (webUrl.startsWith("https://m.youtube.com/youtubei/v1/guide?")) {
                final String cookie = CookieManager.getInstance().getCookie(webUrl);
                YLog.infoWithTag(TAG, "shouldInterceptRequest   cookie received");
                SPUtils.getInstance().put("KEY_USER_COOKIE", cookie);
            } else if (webUrl.contains("adsco.re/t") || webUrl.contains("//imgsrc.baidu.com")) {
                return new WebResourceResponse("text/plain", "utf-8", new ByteArrayInputStream("".getBytes()));
            }

            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only main-frame failures change the UI; errors in subresources are ignored.
            if (request.isForMainFrame()) {
                YLog.infoWithTag(TAG, "onReceivedError  " + error.getDescription() + "   " + error.getErrorCode());
                // An unknown error reloads the page once; when it comes again, the error page shows.
                if (error.getErrorCode() == WebViewClient.ERROR_UNKNOWN && !request.getUrl().toString().equals(reloadedUrl)) {
                    reloadedUrl = request.getUrl().toString();
                    view.reload();
                } else {
                    // The network flag is true when the description starts with "net::" or
                    // contains "DISCONNECTED" or "ERR_CONNECTION_CLOSED".
                    final String errorMsg = error.getDescription().toString();
                    showWebError(view.getUrl(), errorMsg.startsWith("net::") || errorMsg.contains("DISCONNECTED") || errorMsg.contains("ERR_CONNECTION_CLOSED"), errorMsg);
                }
            }
        }

    };
    /**
     * Null and about:blank URLs are skipped. When the URL changes, the download state is
     * recomputed; the title is updated in every other case.
     */
    private void onTitleChanged(WebView view, final String newTitle) {
        final String newUrl = view.getUrl();
        //暂时只记录有效页面
        if (newUrl == null || newUrl.equals("about:blank")) {
            return;
        }

        if (!TextUtils.equals(currentUrl, newUrl)) {
            currentUrl = newUrl;
            //判断是否支持下载 -- tag
            final Map<String, String> params = new HashMap<>();
            params.put("totalUrl", currentUrl);
            params.put("tag", "setUrlTitle");
            // One-element array used as an out-parameter; canDownload fills it with the reason tag
            // that is reported when downloading is unavailable.
            final String[] downTypeTag = {""};
            final boolean canDownload = JsConfigUtil.getInstance().canDownload(currentUrl, downTypeTag);
            // A downloadable page starts with the float button disabled; the site's
            // onReceivedTitleJs is expected to enable it later through isDetailPage.
            if (canDownload) {
                mBinding.floatPlayView.setCanCLick(false);
                DataCollectionTool.reportWithStartTime("button_unable", params);
                final OperateJsBean jsBean = JsConfigUtil.getInstance().getOperateConfig(currentUrl);
                if (jsBean != null && !TextUtils.isEmpty(jsBean.onReceivedTitleJs)) {
                    view.loadUrl("javascript:" + jsBean.onReceivedTitleJs);
                    DataCollectionTool.reportWithStartTime("load_enable_button_js", params);
                } else {
                    params.put("tag", "jsBean = null");
                    DataCollectionTool.reportWithStartTime("not_load_enable_button_js", params);
                }
            } else {
                mBinding.floatPlayView.hide();
                params.put("tag", downTypeTag[0]);
                DataCollectionTool.reportWithStartTime("not_load_enable_button_js", params);
            }
            mBinding.urlInput.setText(currentUrl);
            YLog.infoWithTag(TAG, "setUrlTitle " + newTitle);
        }
        if (!TextUtils.equals(currentTitle, newTitle)) {
            currentTitle = newTitle;
        }
    }

    /**
     * Holds the SSL prompt currently shown, so onReceivedSslError can tell whether one is already
     * open.
     */
    private AlertDialog alertDialog;
    /**
     * Handed to the dialog from onFinish. Each playlist request arms its own 40-second timeout; a
     * list clears it and shows resolutions, and an error replaces it with an immediate message
     * carrying the code.
     */
    private final IConstantCallBack parseCallBack = new IConstantCallBack() {
        @Override
        public void onParsPlaylist(String url, boolean isQuality) {
            YLog.debugWithTag(TAG, "onParsPlaylist = " + url);
            timeoutHandler.sendEmptyMessageDelayed(timeoutWhat, 40000);
            new NewPipeUtil().loadPlaylist(url, new INewPipe() {
                @Override
                public void onError(int code) {
                    timeoutHandler.removeMessages(timeoutWhat);
                    Message.obtain(timeoutHandler, timeoutWhat, code, code).sendToTarget();
                }

                @Override
                public void onList(List listF) {
                    timeoutHandler.removeMessages(timeoutWhat);
                    if (downloadDialog != null) {
                        downloadDialog.showPlaylistResolutions(listF, isQuality);
                    }
                }
            });
        }
    };
    /**
     * Clears any old timeout first; without a dialog it returns before arming a new one. Any
     * dismissal with a non-null sourceUrl reports "home_download_plan_Cancel", then clears the
     * field and the timeout.
     */
    private void showDownloadDialogWithTimeout() {
        timeoutHandler.removeMessages(timeoutWhat);
        //判断下载框是否存在
        if (downloadDialog == null) {
            return;
        }
        timeoutHandler.sendEmptyMessageDelayed(timeoutWhat, 40000);
        downloadDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                YLog.debug("parsing dialog onDismiss");
                if (downloadDialog != null) {
                    String downloadFileName = downloadDialog.fileName;
                    String sourceUrl = downloadDialog.sourceUrl;

                    if (sourceUrl != null) {
                        final Map<String, String> params = new HashMap<>();
                        params.put("url", sourceUrl);

                        params.put("file_name", downloadFileName);
                        DataCollectionTool.reportClickEvent("home_download_plan_Cancel", params);
                    }
                    downloadDialog = null;
                }
                timeoutHandler.removeMessages(timeoutWhat);
            }
        });
        downloadDialog.setCancelable(true);
        downloadDialog.show();
        //上报事件
        DataCollectionTool.reportView("home_download_plan");
    }

    /**
     * The injected script waits 100 ms, pauses every video element, and makes the first element
     * with the play-pause icon class resume them when clicked. The script's own try/catch swallows
     * page-side errors. Runs from onPause.
     */
    private void pauseVideo() {
        try {
            String pauseJs = "function onLoadResource() { try { var items = document.getElementsByTagName(\"video\"); for (i = 0; i < items.length; i++) { items[i].pause(); } var btns = document.getElementsByClassName(\"player-control-play-pause-icon\")[0]; btns.onclick = function () { for (i = 0; i < items.length; i++) { items[i].play(); } } } catch (e) { } }; setTimeout(function () { onLoadResource() }, 100); ";
            agentWeb.getWebCreator().getWebView().loadUrl("javascript:" + pauseJs);
            YLog.debugWithTag(TAG, "pauseVideo = " + pauseJs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Called by page script on the bridge thread. The type array returns the parse tag used for
     * failure reports. Parsing to null still reaches onDataParsed, which takes the "no resource"
     * path.
     */
    @JavascriptInterface
    public void getData(final String json) {
        YLog.debugWithTag(TAG, "js_getData========" + json);
        String[] type = new String[]{""};
        DownloadJsonData dataJson = NewPipeUtil.parseDownloadData(json, type);
        if (dataJson != null) {
            final List<DownloadJsonVideo> listF = dataJson.getVideo();
            if (listF.size() > 0) {
                // Sorts by sortNum with nulls last, then reverses the whole order, so sortNums [1,
                // null, 3] end up as [null, 3, 1].
                final List<DownloadJsonVideo> oldData = listF.stream().sorted(Comparator.comparing(DownloadJsonVideo::getSortNum, Comparator.nullsLast(Integer::compareTo)).reversed()).collect(Collectors.toList());
                dataJson.setVideo(oldData);
            }
        }
        if (skipNextData) {
            skipNextData = false;
        } else {
            onDataParsed(dataJson, type[0]);
        }
    }

    /**
     * Only logs the value.
     */
    @JavascriptInterface
    public void getCdn(String cdn) {
        YLog.debug(TAG + " onGetCdn " + cdn);
    }

    @JavascriptInterface
    public void getIFramePath(final String bufUrl) {
        YLog.debugWithTag(TAG, "-getIFramePath========" + bufUrl + "---");
        // Moves the NewPipe parse onto the main thread; no dialog data is passed with it.
        timeoutHandler.post(new Runnable() {
            @Override
            public void run() {
                parseNewPipe(bufUrl, null);
            }
        });
    }

    @JavascriptInterface
    public void getImgeCoverData(String cover) {
        YLog.debug("js_getImgeCoverData========" + cover);
        if (cover.contains("\"")) {
            cover = cover.replace("\"", "");
            YLog.debug("js_getImgeCoverData===startsWith=====" + cover);
        }
        coverImage = cover;
        // Reads the field once, so the null check and the call use the same dialog even if the
        // main thread clears the field in between.
        final DownLoadJsonDialog dialog = downloadDialog;
        if (dialog != null) {
            dialog.setCoverIfEmpty(cover);
        }
    }

    @JavascriptInterface
    public void getTitleCoverData(String title) {
        YLog.debug("js_getTitleCoverData========" + title);
        // Quotes are stripped as for the cover; the title is not stored, only offered to an open
        // dialog.
        if (title.contains("\"")) {
            title = title.replace("\"", "");
        }
        final DownLoadJsonDialog dialog = downloadDialog;
        if (dialog != null) {
            dialog.setTitleIfEmpty(title);
        }
    }

    /**
     * Returns silently when the fragment is detached or no config exists for currentUrl. Then it
     * closes any previous dialog and opens a new one for the current URL and title. linkType 3 to
     * 7 parse natively through parseNewPipe; other types run onClickJs in the page, which answers
     * later through getData.
     */
    private void startDownloadFlow() {
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        Constans.clearCacheDirs();
        OperateJsBean operateJsBean = JsConfigUtil.getInstance().getOperateConfig(currentUrl);
        if (operateJsBean == null) {
            return;
        }
        if (downloadDialog != null) {
            downloadDialog.dismiss();
            downloadDialog = null;
        }
       // Cleared before the new parse so a previous page's cover is not attached to this result.
       coverImage=null;
        downloadDialog = new DownLoadJsonDialog(activity, currentUrl, currentTitle);

        //展示解析下载框
        showDownloadDialogWithTimeout();
        final int isLinktype = operateJsBean.linkType;
        final String onClickJs = operateJsBean.onClickJs;
        YLog.debug(TAG + "isLinktype = " + isLinktype);
        if (isLinktype == 3 || isLinktype == 4 || isLinktype == 5 || isLinktype == 6 || isLinktype == 7) {
            YLog.debug(TAG + "downloadDialog1");
            parseNewPipe(currentUrl, null);
        } else {
            if (!TextUtils.isEmpty(onClickJs)) {
                YLog.debug(TAG + "clickJs = " + onClickJs);
                agentWeb.getUrlLoader().loadUrl("javascript:" + onClickJs);
            }
        }
        YLog.debugWithTag(TAG, "showDownLoadDialog" + currentTitle);
    }

    /**
     * Stops the load timer and reports a failure with the message as tag. The UI change is posted,
     * so it is safe to call from a client callback, and skipped if the fragment is detached by
     * then. The float button is disabled and hidden.
     */
    private void showWebError(String url, boolean isNet, String errMessage) {
        YLog.error("showWebError url = " + url);
        YLog.error("showWebError = " + errMessage);
        resetLoadTimer();
        reportAddressResult(url, false, errMessage);
        //显示失败UI
        mBinding.getRoot().post(new Runnable() {
            @Override
            public void run() {
                if (getContext() == null) {
                    return;
                }
                mBinding.errorPage.getRoot().setVisibility(View.VISIBLE);
                mBinding.errorPage.btnErrorRetry.setVisibility(View.GONE);
                mBinding.floatPlayView.setCanCLick(false);
                mBinding.floatPlayView.hide();
            }
        });
    }

    /******************* javascript *************/
    @JavascriptInterface
    public void isDetailPage(boolean isDetailPageType) {
        // Called from page script; the UI work is posted to the main thread. Not a detail page, or
        // the "web_download" feature off, always disables the button.
        mBinding.webViewContent.post(new Runnable() {
            @Override
            public void run() {
                if (!isDetailPageType || !AuditMode.isFeatureEnabled("web_download")) {
                    mBinding.floatPlayView.setCanCLick(false);
                    return;
                }
                // "button_enable" is reported only when the button goes from disabled to enabled,
                // not on repeated calls.
                if (mBinding.floatPlayView.canClick) {
                    return;
                }
                mBinding.floatPlayView.setCanCLick(true);
                final Map<String, String> params = new HashMap<>();
                if (currentUrl != null) {
                    params.put("totalUrl", currentUrl);
                }
                DataCollectionTool.reportWithStartTime("button_enable", params);

            }
        });
    }

    @Override
    public void onClick(View v) {
        // The URL field becomes currentUrl. If it equals the loaded URL, the page reloads;
        // otherwise it goes through loadUrl, which also wipes history and cache.
        if (v == mBinding.refreshButton) {
            final String loadedUrl = agentWeb.getWebCreator().getWebView().getUrl();
            currentUrl = mBinding.urlInput.getText().toString();
            if (TextUtils.equals(currentUrl, loadedUrl)) {
                agentWeb.getUrlLoader().reload();
                return;
            }
            loadUrl(currentUrl, false);
        } else if (v == mBinding.stopLoadingButton) {
            // This button is shown while loading, but it clears the browser tabs through the
            // activity and does not call stopLoading.
            clearWebTabs();
        } else if (v == mBinding.urlInput) {
            JumpUtils.openExploreSearch(getActivity(), mBinding.urlInput.getText().toString());
        }
    }


    @JavascriptInterface
    public void isDetailPageType(String message) {
        YLog.debug(TAG + "onReceivedTitle是否详情页面: 资源类型:" + message);
    }


    @Override
    public FragmentBrowserBinding onCreateViewBinding(LayoutInflater inflater, ViewGroup container, boolean attachToParent) {
        return FragmentBrowserBinding.inflate(inflater, container, attachToParent);
    }

    /**
     * A missing "url" argument defaults to "". The float view is hidden and wired to the download
     * flow before initAgentWeb starts the first load.
     */
    @Override
    public void onInit() {
        String url = "";
        final BaseBundle arguments = getArguments();
        if (arguments != null) {
            url = arguments.getString("url", "");
        }

        mBinding.floatPlayView.hide();
        mBinding.floatPlayView.setOnClickView(new FloatDownView.OnClickView() {

            @Override
            public void onClick(boolean isDown) {
                skipNextData = false;
                startDownloadIfRequested(isDown, false);
            }
        });
        initAgentWeb(url);
        mBinding.refreshButton.setOnClickListener(this);
        mBinding.stopLoadingButton.setOnClickListener(this);
        mBinding.urlInput.setOnClickListener(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses page media whenever the fragment pauses.
        pauseVideo();
    }

    @Override
    public void onDestroyView() {
        // Stops the timer before the view goes away, so no more ticks are posted for it.
        resetLoadTimer();
        super.onDestroyView();
    }


    /**
     * The error page is hidden only when loading starts; ending a load leaves it as it is. Stop
     * and refresh swap visibility.
     */
    private void setLoadingView(boolean isLoading) {
        if (isLoading) {
            mBinding.errorPage.getRoot().setVisibility(View.GONE);
        }

        mBinding.stopLoadingButton.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        mBinding.refreshButton.setVisibility(!isLoading ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns true when the WebView took the back step itself, false to let the caller handle
     * back. Because loadUrl clears history, back stops at the last explicitly loaded page.
     */
    public boolean goBack() {
        if (agentWeb != null && agentWeb.getWebCreator().getWebView().canGoBack()) {
            agentWeb.back();
            return true;
        }
        return false;
    }
}
