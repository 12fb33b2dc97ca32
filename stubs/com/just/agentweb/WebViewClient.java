// Stand-in for com.just.agentweb (AgentWeb, not served on Maven Central): the app's page client, called through DefaultWebClient.
package com.just.agentweb;

public class WebViewClient extends android.webkit.WebViewClient {
}
