/*
 * Robolectric tests that drive the in-app browser through its screens: sites opened from the
 * explore feed, the tab list, the cap on open pages, back and refresh, the error page, request
 * interception, and the page-script bridges that feed the download dialog. Screens are started
 * with next, which keeps each ActivityController in the shared controllers map so pause and
 * destroyFinished can later drive their lifecycle. The pageLoads and pageShown helpers call the
 * WebView client callbacks in the order a real load fires them. setUp must run forgetLastTestsTabs
 * first, because WebTabManager and the controllers map both outlive a single test.
 */
package com.weltatra.xplayer.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.weltatra.xplayer.AppRun;
import com.weltatra.xplayer.R;
import com.weltatra.xplayer.bean.WebTabBean;
import com.weltatra.xplayer.dialog.DownLoadJsonDialog;
import com.weltatra.xplayer.explore.ExploreTest;
import com.weltatra.xplayer.module.browser.BrowserActivity;
import com.weltatra.xplayer.module.browser.WebViewFragment;
import com.weltatra.xplayer.module.browser.parse.JsConfigUtil;
import com.weltatra.xplayer.module.browser.webtab.WebTabManager;
import com.weltatra.xplayer.module.explore.ExploreTagsActivity;
import com.weltatra.xplayer.utils.JumpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Jobs 39, 40, 28 and 62: browser tabs, browsing, the page bridges that open the download dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScriptRecordingWebView.class)
public class BrowserTest {
    /**
     * Keyed by the activity a test holds, so pause and destroyFinished can find its controller. It
     * is static because other tests use these static helpers. Only screens started through next
     * are in it.
     */
    private static final Map<Activity, ActivityController<?>> controllers = new HashMap<>();
    /**
     * Base of every page address the tests load, taken from the app's test backend.
     */
    private String origin;
    /**
     * Explore screen that openFromFeed opens sites from. It is created on first use and then
     * reused, so a second site in the same test comes from the same screen.
     */
    private Activity home;

    @Before
    public void setUp() throws Exception {
        // The origin is read before any test builds page URLs from it.
        origin = AppRun.backend().origin();
        forgetLastTestsTabs();
    }

    /**
     * WebTabManager lives as long as the process, while each test starts on a new database whose
     * row ids repeat the last test's: the last test's pages are forgotten.
     */
    public static void forgetLastTestsTabs() throws Exception {
        WebTabManager tabs = WebTabManager.getInstance();
        // Reflection needs the private field names exactly. Renaming "fragments" or "currentTabId"
        // in WebTabManager makes this throw NoSuchFieldException, so every test fails in setUp.
        Field pages = WebTabManager.class.getDeclaredField("fragments");
        pages.setAccessible(true);
        ((Map<?, ?>) pages.get(tabs)).clear();
        Field current = WebTabManager.class.getDeclaredField("currentTabId");
        current.setAccessible(true);
        // Without this reset the manager could keep pointing at a tab id that, in the new
        // database, belongs to another row.
        current.setInt(tabs, 0);
        // Controllers from the last test are dropped, so destroyFinished never touches screens of
        // a previous test.
        controllers.clear();
    }

    /** Starts the screen the given one asked for, keeping its controller for pause and destroy. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) throws Exception {
        // getNextStartedActivity removes the intent from the queue. Calling next twice for one
        // start finds no intent and fails with a NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The class comes from the intent at run time, so the cast to T is unchecked. A caller
        // that declares the wrong type fails with ClassCastException where it uses the result.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // setup() creates, starts and resumes the screen, so it is in the resumed state a user
        // would see.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.put(controller.get(), controller);
        AppRun.settle();
        return controller.get();
    }

    /** What Android does when another screen comes to the front. */
    public static void pause(Activity activity) {
        // Works only for screens started through next. For the explore screen or AppRun.home() the
        // lookup returns null and this throws.
        controllers.get(activity).pause();
    }

    /** What Android does after finish(): the finished screens are stopped and destroyed. */
    static void destroyFinished() {
        for (ActivityController<?> controller : new ArrayList<>(controllers.values())) {
            Activity activity = controller.get();
            // Only finishing screens that are not yet destroyed are handled, so calling this again
            // does no harm.
            if (activity.isFinishing() && !activity.isDestroyed()) {
                Lifecycle.State state = ((LifecycleOwner) activity).getLifecycle().getCurrentState();
                // A resumed screen must be paused before stop. One already paused through pause()
                // goes straight to stop, so it is never paused twice.
                if (state == Lifecycle.State.RESUMED) {
                    controller.pause();
                }
                controller.stop().destroy();
            }
        }
        AppRun.settle();
    }

    /** The page at url finishes loading in the web view, as a link or a typed address brings it. */
    public static void pageLoads(WebView web, String url, String title) {
        // The client sees the visited URL before the shadow history gains the entry, the order of
        // a real navigation. The entry is what later enables the back button through canGoBack.
        shadowOf(web).getWebViewClient().doUpdateVisitedHistory(web, url, false);
        shadowOf(web).pushEntryToHistory(url);
        pageShown(web, url, title);
    }

    /** The page at url (already in the history) is shown again: the client callbacks of a load. */
    public static void pageShown(WebView web, String url, String title) {
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Order of a real load: started, progress 100, title, finished. The download test relies
        // on the title step, which runs the site's detection script.
        client.onPageStarted(web, url, null);
        ((ScriptRecordingWebView) Shadow.extract(web)).progress = 100;
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, title);
        client.onPageFinished(web, url);
        AppRun.settle();
    }

    static TextView findText(View root, String text) {
        // A hidden subtree, whether INVISIBLE or GONE, is skipped as a whole, so only text a user
        // could see is matched.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The whole text must be equal; a partial match does not count.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            // Depth first in child order: the first match in layout order is returned. Null means
            // no visible view shows the text.
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the shown text: the click goes to the nearest view that listens for clicks. */
    public static void clickText(View root, String text) {
        View view = findText(root, text);
        assertNotNull(text, view);
        // Climbs from the text to the first ancestor with a click listener. If none listens, the
        // walk leaves the view tree and fails with an exception.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        AppRun.settle();
    }

    /** The list's row that shows the text. */
    public static View rowOf(RecyclerView list, String text) {
        View view = findText(list, text);
        assertNotNull(text, view);
        // Stops at the direct child of the list, which is the row that holds the text. The text
        // must be inside the list.
        while (view.getParent() != list) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static String text(Activity activity, int id) {
        // The id must name a TextView on the screen, or the cast fails.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private BrowserActivity openFromFeed(String site) throws Exception {
        if (home == null) {
            home = ExploreTest.exploreTab();
        }
        RecyclerView feed = home.findViewById(R.id.rv_main);
        // The feed fills in the background, so the site's name is awaited for up to 10 seconds
        // before the tap.
        assertTrue(AppRun.waitFor(() -> AppRun.visibleTexts(feed).contains(site), 10000));
        clickText(feed, site);
        // The tap on the feed started the browser, which next builds and returns.
        return next(home);
    }

    @Test
    public void tabsAreListedSwitchedClosedAndANewOneStartsAtHome() throws Exception {
        String videos = origin + "/pages/videos.html";
        String episode = origin + "/pages/episode.html";
        BrowserActivity first = openFromFeed("Sample Videos");
        WebView web = first.findViewById(R.id.webView);
        pageLoads(web, videos, "Sample Videos");
        // The label counts the tabs including Home: Home plus the videos page gives "2".
        assertEquals("2", text(first, R.id.tv_label));

        // the tab list: leaving the page saves its address and a preview
        first.findViewById(R.id.iv_label).performClick();
        // The tab list comes to the front, so the browser is paused. The address and preview are
        // saved on this pause.
        pause(first);
        ExploreTagsActivity tags = next(first);
        WebTabBean saved = LitePal.where("url = ?", videos).findFirst(WebTabBean.class);
        assertNotNull(saved);
        // The preview file is written in the background, so its existence is awaited.
        assertTrue(AppRun.waitFor(() -> new File(saved.getPreView()).exists(), 5000));
        List<String> shown = AppRun.visibleTexts(tags.findViewById(R.id.rv_main));
        assertTrue(shown.toString(), shown.containsAll(List.of("Home", videos)));

        // a new tab goes back to Home; the next site opens in a tab of its own
        tags.findViewById(R.id.iv_add).performClick();
        // The new-tab button finishes both the tab list and the browser below it; the explore
        // screen stays.
        assertTrue(tags.isFinishing() && first.isFinishing() && !home.isFinishing());
        destroyFinished();
        BrowserActivity second = openFromFeed("Episode 1");
        pageLoads(second.findViewById(R.id.webView), episode, "Episode 1");
        // Home, videos and episode give "3".
        assertEquals("3", text(second, R.id.tv_label));

        // listed one a row, with addresses; picking the first tab shows its page again
        second.findViewById(R.id.iv_label).performClick();
        pause(second);
        tags = next(second);
        View toggle = tags.findViewById(R.id.right_title);
        toggle.performClick();
        RecyclerView rows = tags.findViewById(R.id.rv_main);
        assertTrue(AppRun.waitFor(() -> AppRun.visibleTexts(rows).size() == 5, 5000));
        // In this view Home shows one text and each page tab shows its address twice: 1 + 2 + 2 =
        // 5.
        assertEquals(List.of("Home", videos, videos, episode, episode), AppRun.visibleTexts(rows));
        // each tap of the toggle switches between the grid, titles only, and the list
        toggle.performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.visibleTexts(rows).equals(List.of("Home", videos, episode)), 5000));
        toggle.performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.visibleTexts(rows).size() == 5, 5000));
        // findText returns the first matching text, which is inside the videos tab's row.
        clickText(rows, videos);
        assertTrue(tags.isFinishing() && second.isFinishing());
        BrowserActivity third = next(tags);
        destroyFinished();
        // The restored tab loads its saved address into the new browser's web view.
        assertEquals(videos, shadowOf((WebView) third.findViewById(R.id.webView)).getLastLoadedUrl());

        // closing one, then all: Home stays
        third.findViewById(R.id.iv_label).performClick();
        pause(third);
        tags = next(third);
        RecyclerView list = tags.findViewById(R.id.rv_main);
        // rowOf finds the episode row, so the remove button of that tab is tapped and no other.
        rowOf(list, episode).findViewById(R.id.iv_remove).performClick();
        AppRun.settle();
        assertNull(LitePal.where("url = ?", episode).findFirst(WebTabBean.class));
        assertFalse(AppRun.visibleTexts(list).contains(episode));
        tags.findViewById(R.id.tv_closeALl).performClick();
        AppRun.settle();
        // One row stays after close all: the Home tab.
        assertEquals(1, LitePal.count(WebTabBean.class));
        assertEquals(List.of("Home"), AppRun.visibleTexts(list));
    }

    @Test
    public void atMostEightPagesStayOpenTheOldestClosingFirst() throws Exception {
        home = AppRun.home();
        // Nine pages against a limit of eight: the ninth open closes n=1.
        for (int i = 1; i <= 9; i++) {
            JumpUtils.openWebUrl(home, origin + "/pages/notes.html?n=" + i);
            // Each open must start the browser. Taking the intent here also empties the queue.
            assertNotNull(shadowOf(home).getNextStartedActivity());
        }
        AppRun.settle();
        // Home plus the eight newest pages gives 9 rows.
        assertEquals(9, LitePal.count(WebTabBean.class));
        List<WebTabBean> tabs = WebTabManager.getInstance().getAllTabs();
        // Tag 0 marks the Home tab, which stays first. The oldest page left, n=2, follows it and
        // n=9 is last.
        assertEquals(0, tabs.get(0).getTag());
        assertEquals(origin + "/pages/notes.html?n=2", tabs.get(1).getUrl());
        assertEquals(origin + "/pages/notes.html?n=9", tabs.get(8).getUrl());
        assertTrue(AppRun.visibleTexts(ShadowToast.getLatestToast().getView())
                .contains("Page limit reached, the earliest page will be closed"));
    }

    @Test
    public void browsingGoesBackRefreshesAndHomeClosesTheBrowser() throws Exception {
        String music = origin + "/pages/music.html";
        String notes = origin + "/pages/notes.html";
        BrowserActivity browser = openFromFeed("Sample Music");
        WebView web = browser.findViewById(R.id.webView);
        assertEquals(music, shadowOf(web).getLastLoadedUrl());
        // Just after the feed tap the page is still loading, so the stop button shows.
        assertEquals(View.VISIBLE, browser.findViewById(R.id.iv_stop_loading).getVisibility());

        pageLoads(web, music, "Sample Music");
        assertEquals(View.GONE, browser.findViewById(R.id.pb_wb).getVisibility());
        assertEquals(View.VISIBLE, browser.findViewById(R.id.iv_refresh).getVisibility());
        // The history holds one entry, so there is nowhere to go back to.
        assertFalse(browser.findViewById(R.id.iv_back).isEnabled());

        // a link in the page, then refresh: the shown page is loaded again
        pageLoads(web, notes, "Notes");
        assertEquals(notes, text(browser, R.id.web_et_input));
        assertTrue(browser.findViewById(R.id.iv_back).isEnabled());
        browser.findViewById(R.id.iv_refresh).performClick();
        // Refresh reloads the shown page and does not load its address anew.
        assertEquals(1, shadowOf(web).getReloadInvocations());

        // back to the first page; the back key then has nowhere to go and leaves the browser
        browser.findViewById(R.id.iv_back).performClick();
        // The shadow's goBack moves the history back one entry, so getUrl gives the first page.
        assertEquals(music, web.getUrl());
        // pageShown, not pageLoads: the page is already in the history, and pushing it again would
        // add a second entry.
        pageShown(web, music, "Sample Music");
        assertFalse(browser.findViewById(R.id.iv_back).isEnabled());
        // With no history left, the back key finishes the browser.
        browser.onBackPressed();
        assertTrue(browser.isFinishing());

        // home closes the browser; the tab's page is no longer the current one
        browser.findViewById(R.id.iv_home).performClick();
        assertTrue(browser.isFinishing());
        // Home also clears the manager's current tab, so nothing is restored as current.
        assertNull(WebTabManager.getInstance().getCurrentTab());
    }

    @Test
    public void aPageThatNeverLoadsOrIsRefusedEndsOnTheErrorPageAndRefreshTriesAgain() throws Exception {
        BrowserActivity browser = openFromFeed("Sample Music");
        WebView web = browser.findViewById(R.id.webView);
        View error = browser.findViewById(R.id.web_err_view);
        assertEquals(View.GONE, error.getVisibility());

        // No load callback ever comes, so the browser's own wait runs out and shows the error
        // view; up to 30 seconds are allowed.
        assertTrue(AppRun.waitFor(() -> error.getVisibility() == View.VISIBLE, 30000));
        assertEquals(View.GONE, browser.findViewById(R.id.pb_wb).getVisibility());
        browser.findViewById(R.id.iv_refresh).performClick();
        assertEquals(1, shadowOf(web).getReloadInvocations());
        // A load that finishes after the refresh hides the error view.
        pageShown(web, origin + "/pages/music.html", "Sample Music");
        assertEquals(View.GONE, error.getVisibility());

        // a refused connection shows it at once; an unknown error is loaded again first
        String dead = "http://127.0.0.1:9/pages/notes.html";
        // Both errors are for the main frame. An unknown error triggers a reload, so the count
        // goes from 1 to 2 and the error view is not shown.
        shadowOf(web).getWebViewClient().onReceivedError(web, request(dead, true), error(WebViewClient.ERROR_UNKNOWN, "net::ERR_FAILED"));
        assertEquals(2, shadowOf(web).getReloadInvocations());
        // A refused connection shows the error view without another reload.
        shadowOf(web).getWebViewClient().onReceivedError(web, request(dead, true), error(WebViewClient.ERROR_CONNECT, "net::ERR_CONNECTION_REFUSED"));
        AppRun.settle();
        assertEquals(View.VISIBLE, error.getVisibility());
    }

    @Test
    public void adHostsAreAnsweredEmptyAndTheYoutubeGuideRequestKeepsTheCookie() throws Exception {
        // A bare Activity hosts the open, so next(host) finds the browser it started.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        JumpUtils.openWebUrl(host, origin + "/pages/notes.html");
        BrowserActivity browser = next(host);
        WebView web = browser.findViewById(R.id.webView);
        WebViewClient client = shadowOf(web).getWebViewClient();

        WebResourceResponse ad = client.shouldInterceptRequest(web, request("https://adsco.re/t?id=1"));
        // An ad host gets a response with an empty body, so the page gets nothing from it.
        assertEquals(0, ad.getData().available());
        // The image host's request gets a response from the app and is not left to the web view.
        assertNotNull(client.shouldInterceptRequest(web, request("http://imgsrc.baidu.com/forum/pic/item/1.jpg")));
        // A request the app does not handle returns null, so the web view loads it itself.
        assertNull(client.shouldInterceptRequest(web, request(origin + "/pages/sample_720p.mp4")));

        CookieManager.getInstance().setCookie("https://m.youtube.com", "PREF=f6=400");
        // The guide request passes through, but on the way the cookie for its site is copied into
        // SharedPreferences.
        assertNull(client.shouldInterceptRequest(web, request("https://m.youtube.com/youtubei/v1/guide?key=1")));
        assertEquals("PREF=f6=400", SPUtils.getInstance().getString("KEY_USER_COOKIE"));
    }

    @Test
    public void thePageScriptsBridgeCallsEnableTheDownloadButtonAndFillTheDownloadDialog() throws Exception {
        // Storage and media permissions are granted up front, so the download dialog can open
        // without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String page = origin + "/pages/videos.html";
        BrowserActivity browser = openFromFeed("Sample Videos");
        WebView web = browser.findViewById(R.id.webView);
        ScriptRecordingWebView shadow = Shadow.extract(web);
        // The site configuration loads in the background. Until it says this page can download, no
        // detection script would run.
        assertTrue(AppRun.waitFor(() -> JsConfigUtil.getInstance().canDownload(page, null), 10000));

        // the page's title comes: the site's detection script is run in it
        pageLoads(web, page, "Sample Videos");
        // ScriptRecordingWebView keeps every "javascript:" load, and the last one must be the
        // detection script.
        assertTrue(shadow.scripts.toString(), shadow.scripts.get(shadow.scripts.size() - 1).contains("browser.isDetailPage("));
        View button = browser.findViewById(R.id.mFloatPlayView);

        // the script finds media and says so through the "browser" bridge
        WebViewFragment bridge = (WebViewFragment) shadow.getJavascriptInterface("browser");
        // The same fragment object is registered under both bridge names.
        assertEquals(bridge, shadow.getJavascriptInterface("android_123"));
        // Called as the page script would call it, on the fragment directly.
        bridge.isDetailPage(true);
        AppRun.settle();
        assertEquals(View.VISIBLE, button.getVisibility());

        // a tap on the button opens the download dialog and runs the site's click script
        View image = button.findViewById(R.id.iv_image);
        Dialog first = tap(image);
        // The dialog opens on the tap. The site's click script then runs and reports back through
        // getData.
        assertTrue(first instanceof DownLoadJsonDialog && first.isShowing());
        assertTrue(shadow.scripts.get(shadow.scripts.size() - 1).contains("browser.getData("));

        // when the script finds nothing the dialog closes with a notice
        bridge.getData("null");
        AppRun.settle();
        assertFalse(first.isShowing());
        assertTrue(AppRun.visibleTexts(ShadowToast.getLatestToast().getView()).contains("No resource found"));

        Dialog dialog = tap(image);
        // tap returns the latest dialog, so a new dialog is proved by its being a different object
        // from the closed one.
        assertTrue(dialog != first && dialog.isShowing());

        // the click script hands over what it found
        bridge.getTitleCoverData("Sample Videos");
        // Two video entries with the same name, each with its own address and quality.
        bridge.getData("{\"video\":[{\"url\":\"" + origin + "/pages/sample_720p.mp4\",\"videoName\":\"Sample Videos\",\"quality\":\"720P\"},"
                + "{\"url\":\"" + origin + "/pages/sample_360p.webm\",\"videoName\":\"Sample Videos\",\"quality\":\"360P\"}]}");
        AppRun.settle();
        // the two videos found are offered to choose from
        List<String> texts = AppRun.visibleTexts(dialog.getWindow().getDecorView());
        // The dialog's heading followed by one row per video found.
        assertEquals(List.of("Select download type", "Sample Videos", "Sample Videos"), texts);
    }

    /** A short touch on the view, as a finger taps it; the dialog it opened, if any. */
    private static Dialog tap(View view) {
        // Down and up at (5, 5), 50 ms apart, sent as touch events so a view that handles touches
        // itself sees a tap as it would from a finger. If no dialog opens, the one returned is
        // whatever dialog came last before.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        AppRun.settle();
        return ShadowDialog.getLatestDialog();
    }

    private static WebResourceError error(int code, String description) {
        // Builds an error with only the given code and description, enough for the client's
        // onReceivedError.
        return new WebResourceError() {
            @Override
            public int getErrorCode() {
                return code;
            }

            @Override
            public CharSequence getDescription() {
                return description;
            }
        };
    }

    private static WebResourceRequest request(String url) {
        // Not for the main frame: the resource requests that shouldInterceptRequest sees.
        return request(url, false);
    }

    private static WebResourceRequest request(String url, boolean mainFrame) {
        // A plain GET with no headers and no user gesture; only the address and the main-frame
        // flag vary.
        return new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return Uri.parse(url);
            }

            @Override
            public boolean isForMainFrame() {
                return mainFrame;
            }

            @Override
            public boolean isRedirect() {
                return false;
            }

            @Override
            public boolean hasGesture() {
                return false;
            }

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return new HashMap<>();
            }
        };
    }
}
