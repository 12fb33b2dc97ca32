/*
 * Keeps the browser's tabs. Each tab is a WebTabBean row stored through LitePal and ordered by its
 * tag. Tag 0 marks the home tab, which is never removed, and each new tab takes the current time
 * in milliseconds as its tag. Only two things live in memory: the id of the current tab and a map
 * from tab id to its live Fragment, and getCurrentTab joins the stored row with that fragment.
 * Opening a tab sets the current id and starts BrowserActivity. After that, setCurrentFragment,
 * updateCurrentTab and saveTabIcon all act on whichever tab is current when they run, so they
 * belong between opening a tab and opening the next.
 */
package com.weltatra.xplayer.module.browser.webtab;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.weltatra.xplayer.R;
import com.weltatra.xplayer.base.ActivityStackManager;
import com.weltatra.xplayer.bean.WebTabBean;
import com.weltatra.xplayer.common.Constans;
import com.weltatra.xplayer.module.browser.BrowserActivity;
import com.weltatra.xplayer.utils.CommonUtils;
import com.weltatra.xplayer.utils.Rx2Util;
import com.weltatra.xplayer.utils.SingleCall;
import com.weltatra.xplayer.utils.UrlUtil;
import com.weltatra.xplayer.utils.YToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.litepal.LitePal;

public class WebTabManager {

    /**
     * Maps tab id to Fragment. It is a ConcurrentHashMap because saveTabIcon reads it through
     * getCurrentTab on a computation thread while the main thread writes it.
     */
    private final Map fragments;//<id,fragment>
    
    public static WebTabManager getInstance() {
        return TabManagerHolder.get();
    }

    /**
     * Removes every tab except home: its fragment, its preview file and its row. The home row
     * survives because the delete condition excludes tag 0.
     */
    public void clearTabs(){
        List<WebTabBean> all = getAllTabs();
        for (WebTabBean tab : all){
            if (tab.getTag() != 0){
                fragments.remove(tab.getId());
                File file = new File(tab.getPreView());
                file.delete();
            }
        }
        LitePal.deleteAll(WebTabBean.class,"tag != ?","0");
    }

    public void removeTab(WebTabBean bean){
        // The home tab (tag 0) is kept, so a request to close it is ignored.
        if (bean.getTag() == 0) return;

        fragments.remove(bean.getId());
        File file = new File(bean.getPreView());
        file.delete();
        bean.delete();
    }

    public WebTabBean getCurrentTab(){
        // An id of 0 means no browser tab is current, as after clearCurrentTab or before any tab
        // was opened.
        if (currentTabId == 0) return null;
        WebTabBean tab = LitePal.find(WebTabBean.class, currentTabId);
        // The current tab may have been closed on the tab list meanwhile.
        if (tab == null) return null;
        // The fragment comes from memory, so it is null for a tab that never registered one
        // through setCurrentFragment.
        tab.webFragment = (Fragment) fragments.get(currentTabId);
        return tab;
    }

    public int getTabCount(){
        return LitePal.count(WebTabBean.class);
    }

    public List getAllTabs(){
        // Sorted by tag, so the home tab comes first and the others follow in the order they were
        // created.
        return LitePal.where().order("tag asc").find(WebTabBean.class);
    }

    public void ensureHomeTab(){
        // A home row is created only when no row with tag 0 exists, so repeated calls still leave
        // a single home tab.
        WebTabBean first = LitePal.where("tag = ?", "0").findFirst(WebTabBean.class);
        if (first == null){
            first = WebTabBean.create(0,"Home");
            first.save();
        }
    }

    public void clearCurrentTab(){
        currentTabId = 0;
        // With the id reset, getCurrentTab returns null, and every screen above home is closed.
        ActivityStackManager.getInstance().finishAllExceptHome();
    }


    /**
     * A new tab starts on the home page: no browser tab is current and every screen above home
     * closes, so the first page opened from there gets its own tab through openNewTab.
     */
    public void addNewTab() {
        clearCurrentTab();
    }

    public void openNewTab(Context context, String url, boolean open) {
        List list = getAllTabs();
        // The limit counts the home tab. Index 1 is the oldest tab after home. Example: home plus
        // 8 tabs gives a size of 9, so the oldest of the 8 is closed, and the new tab brings the
        // count back to 9.
        if(list != null && list.size() >= maxTabCount){
            removeTab((WebTabBean) list.get(1));
            YToast.showResource(R.string.page_limit_will_close_the_earliest_page);
        }

        // The creation time becomes the tag, which keeps getAllTabs in opening order; the real
        // title arrives later through updateCurrentTab.
        WebTabBean bean = WebTabBean.create(System.currentTimeMillis(), "undefine", url);
        bean.save();
        currentTabId = bean.getId();
        Intent i = new Intent();
        i.putExtra("url", url);
        i.setClass(context, BrowserActivity.class);
        context.startActivity(i);
    }

    public void openTab(Context context,WebTabBean bean){
        currentTabId = bean.getId();
        String url = bean.getUrl();
        // Only URLs starting with "http" (https included) reopen the browser. An empty or other
        // URL leaves no tab current and returns to home.
        if (!TextUtils.isEmpty(url) && url.startsWith("http")){
            openBrowser(context,bean);
        }else {
            clearCurrentTab();
        }
    }

    public void openBrowser(Context context,WebTabBean bean){
        currentTabId = bean.getId();
        // The running browser screen is finished first, so the new one loads this tab's URL.
        ActivityStackManager.getInstance().finishActivity(BrowserActivity.class);
        Intent i = new Intent();
        i.putExtra("url", bean.getUrl());
        i.setClass(context, BrowserActivity.class);
        context.startActivity(i);
    }

    public void saveTabPreview(Bitmap bitmap,String fileName,boolean override){
        if (bitmap == null) return;
        // The file is written on an IO thread, and the result is observed on the main thread.
        Rx2Util.subscribeIoObserveMain(new SingleCall<File>() {
            @Override
            public File call() throws IOException {
                String path = Constans.getPrivateCacheDir();
                File dir = new File(path);
                if(!dir.exists()) {
                    dir.mkdirs();
                }

                File imgFile = new File(path + fileName);
                // An existing preview is kept unless override is set; otherwise the old file is
                // deleted before writing.
                if(imgFile.exists() && !override) {
                    return dir;
                }else {
                    imgFile.delete();
                }

                bitmap.setHasAlpha(true);
                FileOutputStream out = new FileOutputStream(imgFile);
                bitmap.compress(Bitmap.CompressFormat.PNG, 20, out);
                out.close();
                // The bitmap is recycled once it is written, so callers must not draw it
                // afterwards.
                bitmap.recycle();
                return dir;
            }
        });
    }


    public void setCurrentFragment(Fragment fragment){
        // Ignored when no tab is current, so no fragment is ever filed under id 0.
        if (currentTabId == 0) return;
        fragments.put(currentTabId,fragment);
    }

    public void saveTabIcon(Bitmap bitmap, String url){
        Rx2Util.subscribeComputationObserveMain(new SingleCall<Boolean>() {
            @Override
            public Boolean call() {
                if (TextUtils.isEmpty(url)) return false;
                // The icon file is named after the normalized page URL inside the private cache
                // dir. Its path is stored on whichever tab is current when this runs on the
                // computation thread.
                String name = UrlUtil.normalizeUrl(url);
                name = Constans.getPrivateCacheDir() + name;
                CommonUtils.saveBitmap(bitmap,name,false,false);
                WebTabBean tab = getCurrentTab();
                if (tab != null){
                    tab.setIcon(name);
                    tab.update(tab.getId());
                }
                return true;
            }
        });
    }

    public void updateCurrentTab(String url, String title, Bitmap bitmap) {
        WebTabBean tab = getCurrentTab();
        if (tab != null){
            tab.setTitle(title);
            tab.setUrl(url);
            tab.update(tab.getId());
            // The preview is named after the tag (a tag of 42 gives tab_42.png) and always
            // overwrites the previous one.
            saveTabPreview(bitmap,"tab_" + tab.getTag()+".png",true);
        }
    }


    /**
     * Holder idiom: the JVM creates INSTANCE once, on the first call to get, and class
     * initialization makes this thread-safe without locking.
     */
    private static abstract class TabManagerHolder{
        private static final WebTabManager INSTANCE = new WebTabManager();

        static WebTabManager get(){
            return INSTANCE;
        }
    }


    private WebTabManager() {
        fragments = new ConcurrentHashMap<>();
    }

    private int currentTabId;
    private final int maxTabCount = 9;//最多打开数量
}
