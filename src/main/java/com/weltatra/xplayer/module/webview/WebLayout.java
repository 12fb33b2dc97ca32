/*
 * Supplies AgentWeb with a container inflated from fragment_web and the XplayerWebView inside it;
 * only the constructor given a ScrollInterface forwards scroll-top events, the other leaves the
 * view without a listener.
 */
package com.weltatra.xplayer.module.webview;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.weltatra.xplayer.R;
import com.just.agentweb.IWebLayout;

public class WebLayout implements IWebLayout {

    private final XplayerWebView webView;
    private final RelativeLayout layout;

    public WebLayout(Activity activity, ScrollInterface scrollInterface) {
        // Inflated without a parent; the caller of getLayout() must attach it.
        this.layout = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.fragment_web, null);
        this.webView = layout.findViewById(R.id.webView);
        this.webView.setOnScrollChangeListener(scrollInterface);
    }

    public WebLayout(Activity activity) {
        this.layout = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.fragment_web, null);
        this.webView = layout.findViewById(R.id.webView);
    }

    @Override
    public ViewGroup getLayout() {
        return layout;
    }

    @Override
    public WebView getWebView() {
        return webView;
    }
}
