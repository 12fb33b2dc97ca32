/*
 * Resolves a given URL to downloadable media and hands the result to a DownLoadJsonDialog. It
 * first asks NewPipeUtil.getUrlInfo; an error code of -1 with no earlier JSON data makes it load
 * the page in an AgentWeb WebView instead. Scripts injected into that page call back into
 * isDetailPage, getImgeCoverData and getData, and an iframe result restarts parseUrl on the iframe
 * URL. Every parseUrl arms two root-view timers, the buttons at 5 s and the failure state at 15 s,
 * which cancelPendingTasks clears along with the click-script retry. The page callbacks share
 * currentUrl, pageTitle, coverImage and detailPageReached, and dismissing the dialog cancels the
 * timers and destroys the web view.
 */
package com.weltatra.xplayer.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.weltatra.xplayer.R;
import com.weltatra.xplayer.base.BaseDialog;
import com.weltatra.xplayer.bean.DownloadJsonData;
import com.weltatra.xplayer.bean.DownloadJsonVideo;
import com.weltatra.xplayer.bean.NewPipeData;
import com.weltatra.xplayer.bean.OperateJsBean;
import com.weltatra.xplayer.common.IConstantCallBack;
import com.weltatra.xplayer.databinding.DialogClipboardParasBinding;
import com.weltatra.xplayer.module.browser.parse.INewPipe;
import com.weltatra.xplayer.module.browser.parse.JsConfigUtil;
import com.weltatra.xplayer.module.browser.parse.NewPipeUtil;
import com.weltatra.xplayer.module.webview.WebCustomSettings;
import com.weltatra.xplayer.utils.GlideUtils;
import com.weltatra.xplayer.utils.JumpUtils;
import com.weltatra.xplayer.utils.YLog;
import com.weltatra.xplayer.utils.YToast;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.IAgentWebSettings;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;

import java.util.List;

public class ClipboardParasDialog extends BaseDialog<DialogClipboardParasBinding> implements DialogInterface.OnDismissListener {

    /* ------------------------------------------------------------------ */
    /*  Fields                                                             */
    /* ------------------------------------------------------------------ */

    private AgentWeb agentWeb;
    /**
     * Result dialog for NewPipe data, kept here so playlist callbacks and timeoutTask can still
     * reach it after this dialog is dismissed; showNewPipeDialog dismisses and replaces any
     * earlier one.
     */
    private DownLoadJsonDialog downloadJsonDialog;
    /**
     * Filled by getImgeCoverData from page script; while empty, onParseOk leaves the video cover
     * untouched.
     */
    private String coverImage = "";
    /**
     * Click script of the current detail page, set in isDetailPage and re-read by loadJsTask each
     * time it runs.
     */
    private String onClickJs;
    private String pageTitle;
    /**
     * Last URL accepted by onPageUpdated; used to skip repeated updates for one page and as the
     * key for script config lookups.
     */
    private String currentUrl;
    /**
     * Page for which the linkType 3 resource script last ran; starts empty so the first page is
     * never treated as already handled.
     */
    private String lastLoadedUrl = "";
    /**
     * Reset for each new page in onPageUpdated, so the click script is triggered once per page.
     */
    private boolean detailPageReached = false;
    /**
     * The URL passed at construction; retry, visit-directly and the failure text all use it, even
     * after an iframe reparse.
     */
    private final String targetUrl;

    /** Set once NewPipe reported its playlist lookup. */
    private boolean newPipeDone = false;

    /** Main-thread handler for playlist tasks that outlive this dialog's views. */
    private final Handler playlistHandler = new Handler(Looper.getMainLooper());

    /* ------------------------------------------------------------------ */
    /*  Runnables                                                          */
    /* ------------------------------------------------------------------ */

    /** After 5 s — show cancel / visit-directly buttons. */
    private final Runnable showButtonsTask = new Runnable() {
        @Override
        public void run() {
            // Runs 5 s after parseUrl unless cancelled; parsing keeps going behind these buttons,
            // so the user may stop waiting or open the page themselves.
            binding.btnCancel.setText(getContext().getString(R.string.btn_cancel));
            binding.btnOk.setText(getContext().getString(R.string.visit_directly));
            binding.btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            binding.btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    JumpUtils.openWebUrl(ClipboardParasDialog.this.context, ClipboardParasDialog.this.targetUrl);
                }
            });
            binding.viewBtn.setVisibility(View.VISIBLE);
        }
    };

    /** After 15 s — hard-fail with final error state. */
    private final Runnable parseFailedTask = new Runnable() {
        @Override
        public void run() {
            // Final failure state: parsing view hidden, error view shown, btnCancel opens the page
            // and btnOk retries through parseUrl, which resets these views and re-arms both
            // timers.
            binding.tvTitle.setText(getContext().getString(R.string.clipboard_parsing_failed));
            binding.viewError.setVisibility(View.VISIBLE);
            binding.ivClose.setVisibility(View.VISIBLE);
            binding.ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            binding.tvContent1.setText(ClipboardParasDialog.this.targetUrl);
            // The view-all handler is attached only for URLs longer than 60 characters, e.g. a
            // 75-character URL gets it and a 40-character one does not.
            if (ClipboardParasDialog.this.targetUrl.length() > 60) {
                binding.tvViewAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        YToast.show(ClipboardParasDialog.this.targetUrl);
                    }
                });
            }
            binding.viewPars.setVisibility(View.GONE);
            binding.btnCancel.setText(getContext().getString(R.string.btn_access));
            binding.btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    JumpUtils.openWebUrl(ClipboardParasDialog.this.context, ClipboardParasDialog.this.targetUrl);
                }
            });
            binding.btnOk.setText(getContext().getString(R.string.btn_retry));
            binding.btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    parseUrl(ClipboardParasDialog.this.targetUrl, null);
                }
            });
            binding.viewBtn.setVisibility(View.VISIBLE);
        }
    };

    /** Injects the configured click script into the page again. */
    private final Runnable loadJsTask = new Runnable() {
        @Override
        public void run() {
            // Reads onClickJs at run time so the value set by isDetailPage is used; does nothing
            // when the config had no click script.
            if (!TextUtils.isEmpty(ClipboardParasDialog.this.onClickJs)) {
                agentWeb.getUrlLoader().loadUrl("javascript:" + onClickJs);
            }
        }
    };

    /** Timeout guard for NewPipe playlist loading. */
    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            // Posted 20 s after a playlist request or at once on playlist error; it acts only
            // while a result dialog exists, and cancelPendingTasks never removes it because it
            // lives on playlistHandler.
            if (downloadJsonDialog != null) {
                downloadJsonDialog.dismiss();
                YToast.show(getContext().getString(R.string.parsing_failed));
            }
        }
    };

    /* ------------------------------------------------------------------ */
    /*  WebView clients                                                    */
    /* ------------------------------------------------------------------ */

    private final WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Alert, confirm, prompt and beforeunload are all cancelled and reported as handled,
            // so the page never waits on user input inside this dialog.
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
        public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
            result.cancel();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // A load reaching 100 on a URL other than currentUrl counts as a page change, catching
            // pages whose title callback does not mark the switch.
            String webUrl = view.getUrl();
            if ("about:blank".equals(webUrl)) return;
            if (newProgress == 100 && !TextUtils.equals(currentUrl, webUrl)) {
                onPageUpdated(view);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Both callbacks may fire for one page; onPageUpdated drops the repeat, so the title
            // script runs once.
            onPageUpdated(view);
        }
    };

    private final WebViewClient webClient = new WebViewClient() {
        @Override
        public void onLoadResource(WebView view, String url) {
            try {
                // Config is looked up by the page URL, not the resource URL, so every sub-resource
                // of a configured page is checked against it.
                OperateJsBean config = JsConfigUtil.getInstance().getOperateConfig(view.getUrl());
                if (config == null) return;
                String onLoadResourcesJs = config.onLoadResourcesJs;
                // For linkType 3 the script runs only for a .googlevideo.com request whose rbuf is
                // present and not "0" and which carries &aitags=, at most once per page: rbuf=0 is
                // skipped, rbuf=5 with aitags runs.
                if (config.linkType == 3) {
                    if (url.contains(".googlevideo.com")) {
                        String param = Uri.parse(url).getQueryParameter("rbuf");
                        if (TextUtils.equals(lastLoadedUrl, currentUrl)) return;
                        if (TextUtils.isEmpty(param) || TextUtils.equals(param, "0")) return;
                        if (!url.contains("&aitags=")) return;
                        // Remember the page so the script runs once per URL
                        lastLoadedUrl = currentUrl;
                        if (TextUtils.isEmpty(onLoadResourcesJs)) return;
                        view.loadUrl("javascript:" + onLoadResourcesJs);
                    }
                    return;
                }
                // Other link types run the script on every resource load, with [NOW_LOADING_URL]
                // replaced by the resource URL as a quoted JavaScript string.
                if (TextUtils.isEmpty(onLoadResourcesJs)) return;
                if (onLoadResourcesJs.contains("[NOW_LOADING_URL]")) {
                    onLoadResourcesJs = onLoadResourcesJs.replace("[NOW_LOADING_URL]", "\"" + url + "\"");
                }
                view.loadUrl("javascript:" + onLoadResourcesJs);
            } catch (Exception e) {
                // Failures here are only printed, so a bad config or URL cannot break page
                // loading.
                e.printStackTrace();
            }
        }
    };

    /* ------------------------------------------------------------------ */
    /*  Construction                                                       */
    /* ------------------------------------------------------------------ */

    public ClipboardParasDialog(Context context, String url) {
        super(context);
        this.targetUrl = url;
    }

    public static void showDialog(Context context, String url) {
        new ClipboardParasDialog(context, url).show();
    }

    /* ------------------------------------------------------------------ */
    /*  Lifecycle                                                          */
    /* ------------------------------------------------------------------ */

    @Override
    public DialogClipboardParasBinding inflateBinding(LayoutInflater layoutInflater) {
        return DialogClipboardParasBinding.inflate(layoutInflater);
    }

    @Override
    public boolean isCanceledOnTouchOutside() {
        // Outside taps never close it; the user waits for the 5 s buttons or the 15 s failure
        // state.
        return false;
    }

    @Override
    public void initViews() {
        binding.tvContent.setText(targetUrl);
        GlideUtils.loadResourceImage(R.drawable.icon_parsing, binding.ivGif);
        // The dismiss listener is registered before parsing starts so cleanup is in place however
        // the dialog closes.
        setOnDismissListener(this);
        parseUrl(targetUrl, null);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Timers go first because loadJsTask uses agentWeb, which is set to null right after.
        cancelPendingTasks();
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onDestroy();
            agentWeb = null;
        }
    }

    /* ------------------------------------------------------------------ */
    /*  JavaScript callbacks (@JavascriptInterface)                        */
    /* ------------------------------------------------------------------ */

    @android.webkit.JavascriptInterface
    public void isDetailPage(boolean isDetail) {
        // JavaScript interface methods are called on a WebView background thread, so field and
        // view work is posted to the UI thread.
        binding.getRoot().post(new Runnable() {
            @Override
            public void run() {
                YLog.infoWithTag(simpleName, "isDetailPage = " + isDetail);
                // Only the first true report per page acts; false reports and repeats are ignored.
                if (!isDetail || detailPageReached) return;
                detailPageReached = true;
                OperateJsBean config = JsConfigUtil.getInstance().getOperateConfig(currentUrl);
                if (config == null) return;
                onClickJs = config.onClickJs;
                if (TextUtils.isEmpty(onClickJs)) return;
                // Any pending retry is removed before injecting, so at most one is queued; the
                // script runs now and again after 3 s, and getData clears that retry.
                binding.getRoot().removeCallbacks(loadJsTask);
                agentWeb.getUrlLoader().loadUrl("javascript:" + onClickJs);
                int delay = 3000;
                // Run the click script again after a short delay
                binding.getRoot().postDelayed(loadJsTask, delay);
            }
        });
    }

    @android.webkit.JavascriptInterface
    public void getImgeCoverData(String icUrl) {
        // Strips double quotes, e.g. "\"abc\"" becomes abc; the field is written directly on the
        // JavaScript thread and read later in onParseOk.
        String coverUrl = icUrl;
        if (icUrl.contains("\"")) {
            coverUrl = icUrl.replace("\"", "");
        }
        coverImage = coverUrl;
    }

    @android.webkit.JavascriptInterface
    public void getData(String json) {
        YLog.infoWithTag(simpleName, "===解析js回调的数据 getData = " + json);
        // A result has arrived, so the delayed click-script retry is no longer needed.
        binding.getRoot().removeCallbacks(loadJsTask);
        // Unparsable JSON goes straight to the failure state.
        DownloadJsonData data = NewPipeUtil.parseDownloadData(json, null);
        if (data == null) {
            onParseError();
            return;
        }
        // An iframe video is parsed again with the current data passed along, so a second -1 from
        // NewPipe shows failure instead of loading another page.
        final DownloadJsonVideo iframVideo = data.getIFrameVideo();
        if (iframVideo != null) {
            binding.getRoot().post(new Runnable() {
                @Override
                public void run() {
                    parseUrl(iframVideo.getVideoUrl(), data);
                }
            });
        } else {
            onParseOk(data);
        }
    }

    /* ------------------------------------------------------------------ */
    /*  Parse result handlers                                              */
    /* ------------------------------------------------------------------ */

    private void onParseError() {
        // Cancels the timers and shows the failure state at once instead of waiting for 15 s.
        cancelPendingTasks();
        YLog.errorWithTag(simpleName, "--> callError ");
        binding.getRoot().post(parseFailedTask);
    }

    private void onParseOk(final DownloadJsonData downloadJsonData) {
        YLog.infoWithTag(simpleName, "===callOk VideoType = " + downloadJsonData.getVideoType());
        YLog.infoWithTag(simpleName, "===callOk Video = " + downloadJsonData.getVideo().size());
        // The cover goes only on the first video, and only if getImgeCoverData arrived before
        // getData.
        if (downloadJsonData.getVideo().size() > 0 && !TextUtils.isEmpty(coverImage)) {
            downloadJsonData.getVideo().get(0).setImageCover(coverImage);
        }
        binding.getRoot().post(new Runnable() {
            @Override
            public void run() {
                // Dismissing first runs onDismiss, which destroys the web view; the result then
                // carries currentUrl and pageTitle from the last page update.
                ClipboardParasDialog.this.dismiss();
                new DownLoadJsonDialog(context, downloadJsonData, currentUrl, pageTitle).show();
            }
        });
    }

    /* ------------------------------------------------------------------ */
    /*  NewPipe result handler                                             */
    /* ------------------------------------------------------------------ */

    private void showNewPipeDialog(final NewPipeData newPipeData, final boolean errorBelow, final String originalUrl) {
        // Posted to the root view's queue so dismissing and showing dialogs happens on the UI
        // thread.
        binding.getRoot().post(new Runnable() {
            @Override
            public void run() {
                ClipboardParasDialog.this.dismiss();
                if (downloadJsonDialog != null) {
                    downloadJsonDialog.dismiss();
                    downloadJsonDialog = null;
                }
                // From onData this gets the stream data, newPipeDone and the parsed URL; from
                // onFinish it gets null data, true and the error text as originalUrl.
                downloadJsonDialog = new DownLoadJsonDialog(
                        context, newPipeData, errorBelow, originalUrl, pageTitle,
                        new IConstantCallBack() {
                            @Override
                            public void onParsPlaylist(final String playlistUrl, final boolean singlePlaylist) {
                                YLog.infoWithTag(simpleName, "onParsPlaylist--> " + playlistUrl);
                                // The 20 s timeout runs on playlistHandler because this dialog's
                                // views are gone after dismiss; success removes it, an error posts
                                // it right away to close the result dialog with a toast.
                                playlistHandler.postDelayed(timeoutTask, 20000L);
                                new NewPipeUtil().loadPlaylist(playlistUrl, new INewPipe() {
                                    @Override
                                    public void onList(List playlist) {
                                        playlistHandler.removeCallbacks(timeoutTask);
                                        if (downloadJsonDialog != null) {
                                            downloadJsonDialog.showPlaylistResolutions(playlist, singlePlaylist);
                                        }
                                    }

                                    @Override
                                    public void onError(int errorCode) {
                                        playlistHandler.post(timeoutTask);
                                    }
                                });
                            }
                        }
                );
                downloadJsonDialog.show();
            }
        });
    }

    /* ------------------------------------------------------------------ */
    /*  Parsing logic                                                      */
    /* ------------------------------------------------------------------ */

    private void cancelPendingTasks() {
        // Only root-view tasks are removed; timeoutTask on playlistHandler is separate.
        binding.getRoot().removeCallbacks(showButtonsTask);
        binding.getRoot().removeCallbacks(parseFailedTask);
        binding.getRoot().removeCallbacks(loadJsTask);
    }

    private IAgentWebSettings createWebSettings() {
        return new WebCustomSettings();
    }

    private void startWebLoad(String startUrl) {
        if (agentWeb == null) {
            // Built once and reused by later parses such as an iframe reparse; context must be an
            // Activity or this cast throws. Other-page opens are disallowed and unknown schemes
            // intercepted.
            agentWeb = AgentWeb.with((Activity) context)
                    .setAgentWebParent(binding.webViewContent, new LinearLayout.LayoutParams(-1, -1))
                    .closeIndicator()
                    .setAgentWebWebSettings(createWebSettings())
                    .setWebChromeClient(chromeClient)
                    .setWebViewClient(webClient)
                    .setMainFrameErrorView(R.layout.web_error_page, -1)
                    .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                    .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DISALLOW)
                    .interceptUnkownUrl()
                    .createAgentWeb()
                    .get();
            // The same object is exposed under two names, so page scripts can reach isDetailPage,
            // getData and getImgeCoverData through either.
            agentWeb.getJsInterfaceHolder().addJavaObject("browser", this);
            agentWeb.getJsInterfaceHolder().addJavaObject("android_" + 123, this);
        }
        loadPageUrl(startUrl);
    }

    private void loadPageUrl(String url) {
        String urlWithScheme = !url.startsWith("http") ? "http://" + url : url;
        // History and cache are cleared before each load so a retry fetches the page fresh.
        agentWeb.getWebCreator().getWebView().clearHistory();
        agentWeb.getWebCreator().getWebView().clearCache(true);
        agentWeb.getUrlLoader().loadUrl(urlWithScheme);
    }

    private void parseUrl(final String url, final DownloadJsonData jsonData) {
        // Every parse, retries included, restarts both timers and puts the views back into the
        // parsing state.
        cancelPendingTasks();
        binding.getRoot().postDelayed(showButtonsTask, 5000);
        binding.getRoot().postDelayed(parseFailedTask, 15000L);
        binding.tvTitle.setText(getContext().getString(R.string.clipboard_pars));
        binding.viewError.setVisibility(View.GONE);
        binding.ivClose.setVisibility(View.GONE);
        binding.viewBtn.setVisibility(View.GONE);
        binding.viewPars.setVisibility(View.VISIBLE);

        // Reset per parse; onFinish sets it, and onData passes it on as errorBelow.
        newPipeDone = false;
        new NewPipeUtil().getUrlInfo(url, new INewPipe() {
            @Override
            public void onData(NewPipeData data) {
                // Zero video streams count as error code 0, which always ends in failure, since
                // only -1 without earlier data opens the web page.
                cancelPendingTasks();
                if (data.getVideoStreams().size() < 1) {
                    onError(0);
                    return;
                }
                showNewPipeDialog(data, newPipeDone, url);
            }

            @Override
            public void onError(int errorCode) {
                YLog.infoWithTag(simpleName, "onNewPipeError--> " + errorCode);
                // Falls back to web parsing; the timers keep running, so the page must call
                // getData within 15 s or the failure state appears.
                if (errorCode == -1 && jsonData == null) {
                    YLog.infoWithTag(simpleName, "onNewPipeError--> 需要打开网页解析 ");
                    startWebLoad(url);
                    return;
                }
                onParseError();
            }

            @Override
            public void onFinish(boolean isEmpty, String error) {
                YLog.infoWithTag(simpleName, "onNewPipeGetPlayList--> " + isEmpty + "  " + error);
                // A non-empty finish shows the result dialog after 3 s, and cancelPendingTasks
                // does not remove this task.
                newPipeDone = true;
                if (!isEmpty) {
                    binding.getRoot().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showNewPipeDialog(null, true, error);
                        }
                    }, 3000L);
                }
            }
        });
    }

    private void onPageUpdated(WebView view) {
        String url = view.getUrl();
        // Null, about:blank and the current URL are ignored, the guard both chrome callbacks rely
        // on.
        if (url == null || url.equals("about:blank") || TextUtils.equals(currentUrl, url)) {
            return;
        }
        // A new page clears the detail flag so its click script can run, and its title is kept for
        // the result dialog.
        detailPageReached = false;
        currentUrl = url;
        pageTitle = view.getTitle();
        // The title script runs only when the URL is downloadable and its config has such a
        // script.
        if (JsConfigUtil.getInstance().canDownload(currentUrl, null)) {
            OperateJsBean config = JsConfigUtil.getInstance().getOperateConfig(currentUrl);
            if (config != null && !TextUtils.isEmpty(config.onReceivedTitleJs)) {
                view.loadUrl("javascript:" + config.onReceivedTitleJs);
            }
        }
    }
}
