/*
 * Holds the JavaScript snippets and the link and user-agent type codes used for one web page.
 */
package com.weltatra.xplayer.bean;

public class OperateJsBean {


    public static final String JS_TYPE = "js";

    public int linkType;

    public String onClickJs;

    /**
     * New instances default to JS_TYPE, "js", until they are overwritten.
     */
    public String downLoadType = JS_TYPE;

    public String onLoadResourcesJs;

    public String onReceivedTitleJs;

    public int uaType;
}
