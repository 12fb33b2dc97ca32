/*
 * Switches the app to Chinese from the drawer's language picker, then checks the stored
 * preference, the application's locale and the texts of screens opened afterwards, and finally
 * switches back to English. Applying a language recreates the open screens. For that reason the
 * test replaces its Home reference through shownHome after each switch and opens later drawer
 * items from the new Home. The value "ch" stands for Chinese in both the preference and the
 * locale, and English is stored as an empty string.
 */
package com.weltatra.xplayer.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.weltatra.xplayer.AppRun;
import com.weltatra.xplayer.R;
import com.weltatra.xplayer.module.LanguageActivity;
import com.weltatra.xplayer.module.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * Job 56: the language picker from Home's drawer stores the choice and applies it: Home, its drawer and
 * later screens show the chosen language's texts.
 */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

    @Test
    public void chosenLanguageIsStoredAndAppliedToLaterScreens() throws Exception {
        Activity home = AppRun.home();
        Activity language = AppRun.drawerItem(home, R.string.language);
        assertTrue(language instanceof LanguageActivity);
        // Before any choice is stored, English is marked as selected and Chinese is not.
        assertEquals(View.VISIBLE, language.findViewById(R.id.item_english_selected).getVisibility());
        assertEquals(View.GONE, language.findViewById(R.id.item_chinese_selected).getVisibility());

        language.findViewById(R.id.chinese_item_rl).performClick();
        AppRun.settle();
        // Choosing a language closes the picker by itself.
        assertTrue(language.isFinishing());
        assertEquals("ch", SPUtils.getInstance().getString("current_language"));
        // The application context's configuration must already use the new locale, not only the
        // picker screen.
        assertEquals("ch", home.getApplicationContext().getResources().getConfiguration().getLocales().get(0).getLanguage());

        // From here on, drawer items are opened from the recreated Home, because the old instance
        // was replaced when the language was applied.
        home = shownHome(home);
        Activity settings = AppRun.drawerItem(home, R.string.settings);
        assertEquals("ch", settings.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertNotNull(AppRun.findText(settings.getWindow().getDecorView(), "设置"));
        Activity again = AppRun.drawerItem(home, R.string.language);
        // The visible texts come back in view order, the title first and then both options. Each
        // language keeps its own name, so "English" is not translated.
        assertEquals(Arrays.asList("语言", "English", "简体中文"), AppRun.visibleTexts(again.getWindow().getDecorView()));
        assertEquals(View.VISIBLE, again.findViewById(R.id.item_chinese_selected).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.item_english_selected).getVisibility());

        again.findViewById(R.id.english_item_rl).performClick();
        AppRun.settle();
        // Choosing English stores an empty string under the same key rather than removing it.
        assertEquals("", SPUtils.getInstance().getString("current_language"));
        settings = AppRun.drawerItem(shownHome(home), R.string.settings);
        assertNotNull(AppRun.findText(settings.getWindow().getDecorView(), "Settings"));
    }

    /** The Home on show once LanguageUtils has recreated the open screens in the applied language. */
    private static Activity shownHome(Activity old) {
        // The one-element array lets the lambda pass the found activity out, since a lambda can
        // only capture effectively final locals.
        Activity[] shown = {old};
        // Polls the activity list for a HomeActivity other than old; orElse(old) keeps the
        // condition false while there is none. The result of waitFor is ignored, so after 5
        // seconds without a new Home the old one is returned.
        AppRun.waitFor(() -> (shown[0] = ActivityUtils.getActivityList().stream()
                .filter(a -> a instanceof HomeActivity).findFirst().orElse(old)) != old, 5000);
        return shown[0];
    }
}
