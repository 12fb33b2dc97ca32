/*
 * Describes one web entry on a main-page tab: its title, icon, category, URL and choiceness flag.
 */
package com.weltatra.xplayer.bean;

public class MainTabItem extends ResponseBase {
    /**
     * 标题
     */
    public String webTitle;
    /**
     * 图标
     */
    public String iconUrl;
    /**
     * 栏目分类
     */
    public String classify;
    /**
     * 网址
     */
    public String webUrl;
    /**
     * 是否精选
     */
    public int isChoiceness;
}
