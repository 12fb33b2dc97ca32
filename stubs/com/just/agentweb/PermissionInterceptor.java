// Stand-in for com.just.agentweb (AgentWeb, not served on Maven Central): returning true denies a page's permission request.
package com.just.agentweb;

public interface PermissionInterceptor {

    boolean intercept(String url, String[] permissions, String action);
}
