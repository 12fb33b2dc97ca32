// Stand-in for com.just.agentweb (AgentWeb, not served on Maven Central): gives access to the created web view.
package com.just.agentweb;

import android.webkit.WebView;

public interface WebCreator {

    WebView getWebView();
}
