// Stand-in for com.just.agentweb (AgentWeb, not served on Maven Central): the settings hook applied to the web view.
package com.just.agentweb;

import android.webkit.WebSettings;
import android.webkit.WebView;

public interface IAgentWebSettings {

    IAgentWebSettings toSetting(WebView webView);

    WebSettings getWebSettings();
}
