/*
 * Opens the privacy policy from the home screen's drawer and checks the page screen that comes up:
 * its title, the address its web view loads, the "android" script bridge registered on the screen
 * itself, and that the back button finishes it. It reuses BrowserTest.clickText to tap the drawer
 * row, and AppRun.next to start the screen the home screen asked for.
 */
package com.weltatra.xplayer.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import com.weltatra.xplayer.AppRun;
import com.weltatra.xplayer.R;
import com.weltatra.xplayer.module.H5Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 41: Drawer -> Privacy policy shows the policy page, with the page's "android" bridge. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScriptRecordingWebView.class)
public class PrivacyPageTest {

    @Test
    public void drawerPrivacyPolicyOpensThePolicyPageAndBackClosesIt() throws Exception {
        Activity home = AppRun.home();
        // The tap opens the drawer, and settle lets its list show before the row is searched for.
        home.findViewById(R.id.image).performClick();
        AppRun.settle();
        BrowserTest.clickText(home.findViewById(R.id.person_rv), "Privacy policy");
        // AppRun.next builds the screen the home screen started; BrowserTest.next would not work
        // here, since only its own tests use it.
        H5Activity page = (H5Activity) AppRun.next(home);

        assertEquals("Privacy policy", ((TextView) page.findViewById(R.id.title_text)).getText().toString());
        WebView web = page.findViewById(R.id.webView);
        // The policy address is loaded directly into the web view.
        assertEquals("https://policy-pages.example/", shadowOf(web).getLastLoadedUrl());
        // the page reports its events through window.android.collectionData(...)
        assertSame(page, shadowOf(web).getJavascriptInterface("android"));

        page.findViewById(R.id.title_back).performClick();
        // Back finishes the policy screen.
        assertTrue(page.isFinishing());
    }
}
