package com.weltatra.xplayer.browser;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * Robolectric's WebView, with two things a real one has: a "javascript:" URL runs a script in the
 * shown page instead of counting as a new page (the scripts are kept for the test to read), and
 * the page's load progress, which the test sets as the page loads.
 */
@Implements(WebView.class)
public class ScriptRecordingWebView extends ShadowWebView {
    public final List<String> scripts = new ArrayList<>();
    public int progress;

    @Implementation
    @Override
    protected void loadUrl(String url) {
        if (url.startsWith("javascript:")) {
            scripts.add(url.substring("javascript:".length()));
            return;
        }
        progress = 0;
        super.loadUrl(url);
    }

    @Implementation
    protected int getProgress() {
        return progress;
    }
}
