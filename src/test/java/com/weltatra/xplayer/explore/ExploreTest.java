/*
 * Drives the home screen's Explore tab under Robolectric against the backend whose origin AppRun
 * reports, with the browser's WebView replaced by the recording shadow so loaded URLs can be read
 * back. Each test starts from exploreTab and follows one user path: the feed's order and header
 * shortcuts, the search screen's delayed suggestions, submitting an address that either opens the
 * browser or shows the download panel, and a category's full list. Each next screen is taken with
 * AppRun.next on the activity that started it, so every step must start a screen before that call.
 */
package com.weltatra.xplayer.explore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.weltatra.xplayer.AppRun;
import com.weltatra.xplayer.R;
import com.weltatra.xplayer.bean.MainTabClassify;
import com.weltatra.xplayer.browser.BrowserTest;
import com.weltatra.xplayer.browser.ScriptRecordingWebView;
import com.weltatra.xplayer.module.browser.BrowserActivity;
import com.weltatra.xplayer.module.browser.parse.JsConfigUtil;
import com.weltatra.xplayer.module.download.list.DownLoadListActivity;
import com.weltatra.xplayer.module.explore.ExploreDetailActivity;
import com.weltatra.xplayer.module.explore.ExploreTagsActivity;
import com.weltatra.xplayer.module.explore.ExploreSearchActivity;
import com.weltatra.xplayer.utils.JumpUtils;
import com.weltatra.xplayer.utils.MainTabUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

/** Jobs 36-38: the Explore feed, the address bar with its suggestions, a category's full list. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScriptRecordingWebView.class)
public class ExploreTest {
    /**
     * Base address of the backend, read again before each test; every expected page URL is built
     * by appending a path to it rather than written in full.
     */
    private String origin;

    @Before
    public void setUp() throws Exception {
        origin = AppRun.backend().origin();
        // Clears tabs remembered by earlier tests, so the tab counter starts at 1 here and reads 2
        // after one site has been opened.
        BrowserTest.forgetLastTestsTabs();
    }

    /** Home with its Explore tab picked, as a user opens it. */
    public static Activity exploreTab() throws Exception {
        Activity home = AppRun.home();
        TabLayout tabs = home.findViewById(R.id.tab_layout);
        // Index 1 is the second tab, Explore; settle lets the tab switch run before any of its
        // views are looked up.
        tabs.getTabAt(1).view.performClick();
        AppRun.settle();
        return home;
    }

    @Test
    public void feedShowsTheStandInsSitesAndRemembersTheLastVisitedOne() throws Exception {
        Activity home = exploreTab();
        RecyclerView feed = home.findViewById(R.id.rv_main);
        // The feed fills asynchronously from the backend, and "Episode 1" is its last entry, so
        // seeing it means the whole list is bound.
        assertTrue(AppRun.waitFor(() -> AppRun.visibleTexts(feed).contains("Episode 1"), 10000));
        List<String> texts = AppRun.visibleTexts(feed);
        // header with the home tab counted, then the featured sites, then the categories by their order
        assertEquals("1", ((TextView) home.findViewById(R.id.tv_tab_count)).getText().toString());
        // subList starts at "Featured" to skip the header texts above it; the order checked is the
        // featured group's title and sites, then the "Videos" category with its sites.
        assertEquals(List.of("Featured", "Sample Videos", "Sample Music", "Videos", "Sample Videos", "Episode 1"),
                texts.subList(texts.indexOf("Featured"), texts.size()));
        // the header's shortcuts: the downloads and the tab list
        home.findViewById(R.id.iv_jump_down).performClick();
        // getNextStartedActivity removes the intent it returns, so the following check sees only
        // the start caused by the tab-list click.
        assertEquals(DownLoadListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.iv_jump_tab).performClick();
        assertEquals(ExploreTagsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // visibleTexts reads only rows that are laid out, so the later categories have to be
        // scrolled into view before they can be found.
        feed.scrollToPosition(4);
        assertTrue(AppRun.waitFor(() -> AppRun.visibleTexts(feed).containsAll(List.of("Music", "Reading", "Notes")), 5000));
        assertEquals(4, MainTabUtils.loadHomeRecommend().size());
        // Back to the top so the "Episode 1" row is laid out again for clickText.
        feed.scrollToPosition(0);

        // a site opens in a new browser tab; its title is remembered as the recent site
        BrowserTest.clickText(feed, "Episode 1");
        BrowserActivity browser = (BrowserActivity) AppRun.next(home);
        WebView web = browser.findViewById(R.id.webView);
        // The URL is checked before pageLoads finishes the load with the title "Episode 1", and
        // that title is what later shows as the recent site.
        assertEquals(origin + "/pages/episode.html", shadowOf(web).getLastLoadedUrl());
        BrowserTest.pageLoads(web, origin + "/pages/episode.html", "Episode 1");
        browser.findViewById(R.id.iv_home).performClick();
        assertTrue(browser.isFinishing());

        // the next start shows it under the address bar, with two tabs counted
        Activity again = AppRun.launch();
        // The launched activity finishes on its own and hands over to home, which is then taken
        // from it.
        assertTrue(AppRun.waitFor(again::isFinishing, 10000));
        Activity home2 = AppRun.next(again);
        TabLayout tabs = home2.findViewById(R.id.tab_layout);
        tabs.getTabAt(1).view.performClick();
        AppRun.settle();
        List<String> header = AppRun.visibleTexts(home2.findViewById(R.id.rv_main));
        // The recent entry shows both the page title and its full address; the list is the failure
        // message.
        assertTrue(header.toString(), header.containsAll(List.of("Recently watched", "Episode 1", origin + "/pages/episode.html")));
        // Two tabs: the home tab plus the browser tab opened for "Episode 1", kept across the
        // restart.
        assertEquals("2", ((TextView) home2.findViewById(R.id.tv_tab_count)).getText().toString());
    }

    @Test
    public void typedTextShowsMatchingSitesAfterThePauseAndATappedOneOpensInTheBrowser() throws Exception {
        Activity home = exploreTab();
        home.findViewById(R.id.card_top).performClick();
        ExploreSearchActivity search = (ExploreSearchActivity) AppRun.next(home);
        EditText input = search.findViewById(R.id.et_input);
        RecyclerView suggestions = search.findViewById(R.id.rv_associational_word);

        // typing switches to the suggestion list at once; the look-up waits for a 300 ms pause in
        // the typing, so only the last text is looked up
        input.setText("s");
        // 100 ms is shorter than the 300 ms pause, so the pending look-up for "s" is replaced by
        // the one for "vi": "s" at 0 ms, "vi" at 100 ms, look-up at about 400 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        input.setText("vi");
        // The list swap happens on the text change itself, before the pause has ended.
        assertEquals(View.VISIBLE, suggestions.getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.rv_main).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(AppRun.waitFor(() -> suggestions.getAdapter() != null && suggestions.getAdapter().getItemCount() > 0, 10000));
        AppRun.settle();
        List<String> shown = AppRun.visibleTexts(suggestions);
        // Both expected entries contain "vi" ("videos.html" among them), while the excluded
        // address does not, which shows the filter used "vi" and not "s".
        assertTrue(shown.toString(), shown.containsAll(List.of("https://vimeo.com", origin + "/pages/videos.html")));
        assertFalse(shown.contains("https://soundcloud.com"));

        // The tapped address is loaded exactly as shown, with no scheme or path added.
        BrowserTest.clickText(suggestions, "https://vimeo.com");
        Activity browser = AppRun.next(search);
        assertEquals("https://vimeo.com", shadowOf((WebView) browser.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void anAddressOpensAsAPageUnlessTheSiteCanBeDownloadedThenTheDownloadPanelComesFirst() throws Exception {
        Activity home = exploreTab();
        // Waits until the JS config has loaded and reports the origin as downloadable; submitting
        // earlier could open the page instead of the panel.
        assertTrue(AppRun.waitFor(() -> JsConfigUtil.getInstance().canDownload(origin + "/", null), 10000));
        home.findViewById(R.id.card_top).performClick();
        ExploreSearchActivity search = (ExploreSearchActivity) AppRun.next(home);
        EditText input = search.findViewById(R.id.et_input);

        // a site without download support opens straight away, the scheme added to a bare address
        input.setText("vimeo.com/76979871");
        // Sends the keyboard's search action, which submits the typed text.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Activity browser = AppRun.next(search);
        assertEquals("http://vimeo.com/76979871", shadowOf((WebView) browser.findViewById(R.id.webView)).getLastLoadedUrl());

        // a page of a site the JS config covers shows the download / visit panel
        String page = origin + "/pages/videos.html";
        input.setText(page);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // No started activity means the submission stayed on the search screen.
        assertNull(shadowOf(search).getNextStartedActivity());
        // it stays, though the address was submitted before the suggestions' typing pause ended
        View panel = search.findViewById(R.id.layout_download);
        // waitFor returns false when the panel never hides within 1.5 s; setText has just
        // restarted the 300 ms suggestion timer, and its later firing must not hide the panel.
        assertFalse(AppRun.waitFor(() -> panel.getVisibility() != View.VISIBLE, 1500));
        assertEquals(View.VISIBLE, search.findViewById(R.id.tv_download).getVisibility());
        // a short YouTube link counts as the YouTube site
        input.setText("https://youtu.be/aqz-KE-bpKQ");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertNull(shadowOf(search).getNextStartedActivity());
        // The panel is the same view as before, still shown for the short-link site.
        assertEquals(View.VISIBLE, panel.getVisibility());

        input.setText(page);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Chooses to visit the page instead of downloading it, which starts the browser at the
        // submitted address.
        search.findViewById(R.id.tv_visit_web).performClick();
        Activity browser2 = AppRun.next(search);
        assertEquals(page, shadowOf((WebView) browser2.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void aCategorysFullListOpensItsSitesInTheBrowser() throws Exception {
        Activity home = exploreTab();
        RecyclerView feed = home.findViewById(R.id.rv_main);
        assertTrue(AppRun.waitFor(() -> AppRun.visibleTexts(feed).contains("Episode 1"), 10000));
        // the more arrow is shown only for a category of more than 10 sites; the stand-in's are short
        View videosRow = BrowserTest.rowOf(feed, "Videos");
        assertEquals(View.GONE, videosRow.findViewById(R.id.iv_classify_more).getVisibility());

        // Entry 1 is the "Videos" category, matching the feed order checked in the first test; the
        // cast requires that entry to be a MainTabClassify.
        MainTabClassify videos = (MainTabClassify) MainTabUtils.loadHomeRecommend().get(1);
        // Opened directly with the category's sites, since the arrow that would open it is hidden.
        JumpUtils.openExploreDetail(home, "Videos", videos.getList());
        ExploreDetailActivity detail = (ExploreDetailActivity) AppRun.next(home);
        List<String> texts = AppRun.visibleTexts(detail.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("Videos", "Sample Videos", "Episode 1")));

        // The detail screen opens a site the same way the feed does, by loading its page in the
        // browser.
        BrowserTest.clickText(detail.findViewById(R.id.layout_main), "Episode 1");
        Activity browser = AppRun.next(detail);
        assertEquals(origin + "/pages/episode.html", shadowOf((WebView) browser.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
