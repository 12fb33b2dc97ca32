// Stand-in for com.just.agentweb (AgentWeb, not served on Maven Central): supplies the app's own web view and the layout holding it.
package com.just.agentweb;

import android.view.ViewGroup;
import android.webkit.WebView;

public interface IWebLayout<T extends WebView, V extends ViewGroup> {

    V getLayout();

    T getWebView();
}
