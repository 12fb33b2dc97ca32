// Stand-in for com.just.agentweb (AgentWeb, not served on Maven Central): the built AgentWeb before its web view is created.
package com.just.agentweb;

public class PreAgentWeb {

    private final AgentWeb agentWeb;
    private boolean isReady = false;

    PreAgentWeb(AgentWeb agentWeb) {
        this.agentWeb = agentWeb;
    }

    public PreAgentWeb ready() {
        if (!isReady) {
            agentWeb.ready();
            isReady = true;
        }
        return this;
    }

    public AgentWeb get() {
        ready();
        return agentWeb;
    }

    public AgentWeb go(String url) {
        ready();
        return agentWeb.go(url);
    }
}
