package com.weltatra.xplayer.bean;

import androidx.fragment.app.Fragment;

import com.weltatra.xplayer.common.Constans;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

/**
 * A browser tab, stored through LitePal. The home tab has tag 0; other tabs get their creation time
 * in millis as tag, so ordering by tag lists home first and the rest oldest first.
 */
public class WebTabBean extends LitePalSupport {

    /**
     * An int id, because WebTabManager keeps the current tab id in an int.
     */
    private int id;
    private long tag;
    private String title;
    private String url;
    private String icon;   // 网站图标的本地路径

    /**
     * The tab's page while the app runs; kept by WebTabManager and never stored.
     */
    @Column(ignore = true)
    public Fragment webFragment;

    public static WebTabBean create(long tag, String title) {
        return create(tag, title, null);
    }

    public static WebTabBean create(long tag, String title, String url) {
        WebTabBean bean = new WebTabBean();
        bean.tag = tag;
        bean.title = title;
        bean.url = url;
        return bean;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    /**
     * The page snapshot WebTabManager.updateCurrentTab saves for this tab, e.g.
     * ".../tab_1700000000000.png" in the private cache dir. The file may not exist yet.
     */
    public String getPreView() {
        return Constans.getPrivateCacheDir() + "tab_" + tag + ".png";
    }

    public long getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
