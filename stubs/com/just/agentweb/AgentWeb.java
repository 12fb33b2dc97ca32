// Stand-in for com.just.agentweb (AgentWeb, not served on Maven Central): builds an android.webkit.WebView into a parent view and gives access to it.
package com.just.agentweb;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import java.lang.reflect.Method;

public final class AgentWeb {

    /**
     * STRICT_CHECK accepts only bridge objects with @JavascriptInterface methods and removes the
     * platform's own unsafe bridges.
     */
    public enum SecurityType {
        DEFAULT_CHECK, STRICT_CHECK
    }

    private final AgentBuilder config;
    private WebParentLayout parentLayout;
    private WebView webView;
    private boolean ready;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final WebCreator webCreator = new WebCreator() {
        @Override
        public WebView getWebView() {
            return webView;
        }
    };

    private final WebLifeCycle webLifeCycle = new WebLifeCycle() {
        @Override
        public void onDestroy() {
            // Here the view is only detached and destroyed; AgentWeb's own onDestroy also stops
            // loading and clears the history and child views before destroying it.
            if (webView != null) {
                ViewGroup parent = (ViewGroup) parentLayout.getParent();
                if (parent != null) {
                    parent.removeView(parentLayout);
                }
                webView.destroy();
            }
        }
    };

    private final IUrlLoader urlLoader = new IUrlLoader() {
        @Override
        public void loadUrl(final String url) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(url);
                }
            });
        }

        @Override
        public void stopLoading() {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    webView.stopLoading();
                }
            });
        }

        @Override
        public void reload() {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    webView.reload();
                }
            });
        }
    };

    private final JsInterfaceHolder jsInterfaceHolder = new JsInterfaceHolder() {
        @Override
        public JsInterfaceHolder addJavaObject(String name, Object object) {
            if (config.securityType == SecurityType.STRICT_CHECK && !hasJavascriptInterface(object)) {
                throw new IllegalArgumentException(object.getClass().getName()
                        + " has no method annotated with @JavascriptInterface");
            }
            webView.addJavascriptInterface(object, name);
            return this;
        }
    };

    private AgentWeb(AgentBuilder config) {
        this.config = config;
    }

    public static AgentBuilder with(Activity activity) {
        if (activity == null) {
            throw new NullPointerException("activity can not be null .");
        }
        return new AgentBuilder(activity);
    }

    public static AgentBuilder with(Fragment fragment) {
        Activity activity = fragment.getActivity();
        if (activity == null) {
            throw new NullPointerException("activity can not be null .");
        }
        return new AgentBuilder(activity);
    }

    private static boolean hasJavascriptInterface(Object object) {
        for (Method method : object.getClass().getMethods()) {
            if (method.isAnnotationPresent(JavascriptInterface.class)) {
                return true;
            }
        }
        return false;
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * Creates the web view (or takes the IWebLayout's), puts it into the parent, applies the
     * settings and sets the clients. Runs once.
     */
    AgentWeb ready() {
        if (ready) {
            return this;
        }
        ready = true;
        Activity activity = config.activity;
        parentLayout = new WebParentLayout(activity, config.errorLayoutRes, config.errorClickId);
        ViewGroup content = null;
        if (config.webLayout != null) {
            webView = config.webLayout.getWebView();
            content = config.webLayout.getLayout();
        }
        if (webView == null) {
            webView = new WebView(activity);
        }
        parentLayout.addView(content != null ? content : webView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        parentLayout.bindWebView(webView);
        if (config.useIndicator) {
            parentLayout.addIndicator(config.indicatorColor, config.indicatorHeightDp);
        }
        config.parent.addView(parentLayout, config.layoutParams);

        IAgentWebSettings settings = config.settings;
        if (settings == null) {
            settings = new AbsAgentWebSettings() {
                @Override
                protected void bindAgentWebSupport(AgentWeb agentWeb) {
                }
            };
        }
        settings.toSetting(webView);
        if (settings instanceof AbsAgentWebSettings) {
            ((AbsAgentWebSettings) settings).bindAgentWeb(this);
        }
        if (config.securityType == SecurityType.STRICT_CHECK) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }
        webView.setWebViewClient(new DefaultWebClient(activity, config.webViewClient, parentLayout,
                config.openOtherPageWays, config.interceptUnknownUrl));
        webView.setWebChromeClient(new DefaultChromeClient(activity, config.webChromeClient, parentLayout,
                config.permissionInterceptor));
        return this;
    }

    AgentWeb go(String url) {
        urlLoader.loadUrl(url);
        return this;
    }

    public JsInterfaceHolder getJsInterfaceHolder() {
        return jsInterfaceHolder;
    }

    public WebCreator getWebCreator() {
        return webCreator;
    }

    public IUrlLoader getUrlLoader() {
        return urlLoader;
    }

    public WebLifeCycle getWebLifeCycle() {
        return webLifeCycle;
    }

    /**
     * Goes one page back; false when the history has nothing to go back to.
     */
    public boolean back() {
        // Only the page history is checked, unlike AgentWeb, whose back() first leaves a
        // full-screen video if one is showing.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public static final class AgentBuilder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private boolean useIndicator;
        private int indicatorColor = -1;
        private int indicatorHeightDp = 2;
        private IAgentWebSettings settings;
        private WebViewClient webViewClient;
        private WebChromeClient webChromeClient;
        private PermissionInterceptor permissionInterceptor;
        private int errorLayoutRes;
        private int errorClickId = -1;
        private SecurityType securityType = SecurityType.DEFAULT_CHECK;
        private IWebLayout<?, ?> webLayout;
        private DefaultWebClient.OpenOtherPageWays openOtherPageWays = DefaultWebClient.OpenOtherPageWays.ASK;
        private boolean interceptUnknownUrl;

        AgentBuilder(Activity activity) {
            this.activity = activity;
        }

        public IndicatorBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return new IndicatorBuilder(this);
        }
    }

    public static final class IndicatorBuilder {
        private final AgentBuilder builder;

        IndicatorBuilder(AgentBuilder builder) {
            this.builder = builder;
        }

        /**
         * A progress line of heightDp over the page; color -1 keeps the default color.
         */
        public CommonBuilder useDefaultIndicator(int color, int heightDp) {
            builder.useIndicator = true;
            builder.indicatorColor = color;
            builder.indicatorHeightDp = heightDp;
            return new CommonBuilder(builder);
        }

        public CommonBuilder closeIndicator() {
            builder.useIndicator = false;
            return new CommonBuilder(builder);
        }
    }

    public static final class CommonBuilder {
        private final AgentBuilder builder;

        CommonBuilder(AgentBuilder builder) {
            this.builder = builder;
        }

        public CommonBuilder setAgentWebWebSettings(IAgentWebSettings settings) {
            builder.settings = settings;
            return this;
        }

        public CommonBuilder setWebViewClient(WebViewClient webViewClient) {
            builder.webViewClient = webViewClient;
            return this;
        }

        public CommonBuilder setWebChromeClient(WebChromeClient webChromeClient) {
            builder.webChromeClient = webChromeClient;
            return this;
        }

        public CommonBuilder setPermissionInterceptor(PermissionInterceptor permissionInterceptor) {
            builder.permissionInterceptor = permissionInterceptor;
            return this;
        }

        /**
         * The layout shown over the page when the main frame fails; a click on clickViewId (the
         * whole layout when -1) reloads.
         */
        public CommonBuilder setMainFrameErrorView(int layoutRes, int clickViewId) {
            builder.errorLayoutRes = layoutRes;
            builder.errorClickId = clickViewId;
            return this;
        }

        public CommonBuilder setSecurityType(SecurityType securityType) {
            builder.securityType = securityType;
            return this;
        }

        public CommonBuilder setWebLayout(IWebLayout webLayout) {
            builder.webLayout = webLayout;
            return this;
        }

        public CommonBuilder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays openOtherPageWays) {
            builder.openOtherPageWays = openOtherPageWays;
            return this;
        }

        /**
         * Links of schemes no web page or app handles are blocked instead of loaded.
         */
        public CommonBuilder interceptUnkownUrl() {
            builder.interceptUnknownUrl = true;
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            if (builder.parent == null) {
                throw new NullPointerException("ViewGroup is null,Please check your parameters .");
            }
            return new PreAgentWeb(new AgentWeb(builder));
        }
    }
}
