// Stand-in for com.just.agentweb (AgentWeb, not served on Maven Central): loads, stops and reloads pages on the main thread.
package com.just.agentweb;

public interface IUrlLoader {

    void loadUrl(String url);

    void stopLoading();

    void reload();
}
