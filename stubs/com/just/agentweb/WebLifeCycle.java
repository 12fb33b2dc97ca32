// Stand-in for com.just.agentweb (AgentWeb): ends the web view's life with its screen.
package com.just.agentweb;

public interface WebLifeCycle {
    /** Takes the web view out of its parent and destroys it. */
    void onDestroy();
}
