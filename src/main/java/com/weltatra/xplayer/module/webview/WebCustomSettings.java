/*
 * Configures each WebView passed to toSetting. After the base setup it enables JavaScript, DOM
 * storage, pinch zoom, wide viewport and mixed content, and it bypasses the cache. It turns safe
 * browsing off from Android O on, and allows remote debugging only in debuggable builds. When the
 * constructor flag is set, the user agent becomes a fixed desktop string; otherwise it is patched
 * to carry an Android platform token.
 */
package com.weltatra.xplayer.module.webview;

import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.IAgentWebSettings;

import java.lang.reflect.Method;

public class WebCustomSettings extends AbsAgentWebSettings {

    /**
     * Fixed at construction; the no-argument constructor leaves it false, so the Android user
     * agent path is taken.
     */
    private boolean useDesktopUserAgent = false;

    public WebCustomSettings() {
    }

    public WebCustomSettings(boolean useDesktopUserAgent) {
        this.useDesktopUserAgent = useDesktopUserAgent;
    }

    @Override
    protected void bindAgentWebSupport(AgentWeb agentWeb) {
        this.mAgentWeb = agentWeb;
    }

    @Override
    public IAgentWebSettings toSetting(WebView webView) {
        // Runs the base setup first so that every setter below overrides whatever value it chose.
        super.toSetting(webView);

        WebSettings webSetting = this.getWebSettings();
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setPluginState(WebSettings.PluginState.ON);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setDomStorageEnabled(true);
        //缩放操作
        webSetting.setBuiltInZoomControls(false);
        webSetting.setGeolocationEnabled(true);        // 使用定位
        //设置自适应屏幕，两者合用
        webSetting.setUseWideViewPort(true); //将图片调整到适合webview的大小
        webSetting.setLoadWithOverviewMode(true); // 缩放至屏幕的大小

        webSetting.setGeolocationEnabled(true);
        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSetting.setMediaPlaybackRequiresUserGesture(true);
        webSetting.setAllowContentAccess(true);// 是否可访问Content Provider的资源，默认值 true
        webSetting.supportMultipleWindows();
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        //支持保存数据
        webSetting.setSavePassword(true);
        webSetting.setSaveFormData(true);
        webSetting.setLoadsImagesAutomatically(true);
        webSetting.setSupportZoom(true);
        // This later call, not the earlier false, decides the final built-in zoom state, while the
        // on-screen zoom buttons stay hidden.
        webSetting.setBuiltInZoomControls(true);
        webSetting.setDisplayZoomControls(false);

        //允许加载http和https混合模式的网页
        webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        try {
            Class<?> clazz = Class.forName("android.webkit.WebView");
            Method method = clazz.getMethod("setWebContentsDebuggingEnabled", Boolean.TYPE);
            method.setAccessible(true);
            // setWebContentsDebuggingEnabled is static, hence the null target; its argument is
            // true only when the app carries FLAG_DEBUGGABLE, and any reflection failure is
            // ignored.
            method.invoke(null, Boolean.valueOf((webView.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0));
        } catch (Exception e) {
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            webSetting.setSafeBrowsingEnabled(false);
        }

        if (useDesktopUserAgent) {
            webSetting.setUserAgentString("Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/43.0.2357.134 Safari/537.36");
        } else {
            String userAgent = webSetting.getUserAgentString();
            // Only a user agent that lacks the Android token in all three casings is rewritten.
            if (!userAgent.contains("Android")
                    && !userAgent.contains("ANDROID")
                    && !userAgent.contains("android")) {
                try {
                    // Takes the text inside the first parentheses, e.g. "X11; Linux x86_64" is
                    // replaced by "Linux; Android <release>; <model>"; with no parentheses indexOf
                    // yields -1, substring throws, and the string is kept unchanged.
                    String replace = userAgent.substring(userAgent.indexOf("(") + 1, userAgent.indexOf(")"));
                    if (!TextUtils.isEmpty(replace)) {
                        String build = Build.MODEL;
                        String androidPlatform = "Linux; Android " + Build.VERSION.RELEASE + "; " + build;
                        userAgent = userAgent.replace(replace, androidPlatform);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                webSetting.setUserAgentString(userAgent);
            }
        }

        return this;
    }
}
