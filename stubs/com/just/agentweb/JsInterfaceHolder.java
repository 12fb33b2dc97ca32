// Stand-in for com.just.agentweb (AgentWeb, not served on Maven Central): adds Java objects to the page as JavaScript bridges.
package com.just.agentweb;

public interface JsInterfaceHolder {

    JsInterfaceHolder addJavaObject(String name, Object object);
}
