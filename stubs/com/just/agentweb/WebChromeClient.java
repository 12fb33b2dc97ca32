// Stand-in for com.just.agentweb (AgentWeb, not served on Maven Central): the app's chrome client, called through DefaultChromeClient.
package com.just.agentweb;

public class WebChromeClient extends android.webkit.WebChromeClient {
}
