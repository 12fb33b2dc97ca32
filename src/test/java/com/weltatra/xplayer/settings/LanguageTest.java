package com.weltatra.xplayer.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.weltatra.xplayer.AppRun;
import com.weltatra.xplayer.R;
import com.weltatra.xplayer.module.LanguageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 56: the language picker from Home's drawer stores the choice, applies it, and later screens apply it too. */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

    @Test
    public void chosenLanguageIsStoredAndAppliedToLaterScreens() throws Exception {
        Activity home = AppRun.home();
        Activity language = AppRun.drawerItem(home, R.string.language);
        assertTrue(language instanceof LanguageActivity);
        assertEquals(View.VISIBLE, language.findViewById(R.id.item_english_selected).getVisibility());
        assertEquals(View.GONE, language.findViewById(R.id.item_chinese_selected).getVisibility());

        language.findViewById(R.id.chinese_item_rl).performClick();
        AppRun.settle();
        assertTrue(language.isFinishing());
        assertEquals("ch", SPUtils.getInstance().getString("current_language"));
        assertEquals("ch", home.getApplicationContext().getResources().getConfiguration().getLocales().get(0).getLanguage());

        Activity settings = AppRun.drawerItem(home, R.string.settings);
        assertEquals("ch", settings.getResources().getConfiguration().getLocales().get(0).getLanguage());
        Activity again = AppRun.drawerItem(home, R.string.language);
        assertEquals(View.VISIBLE, again.findViewById(R.id.item_chinese_selected).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.item_english_selected).getVisibility());

        again.findViewById(R.id.english_item_rl).performClick();
        AppRun.settle();
        assertEquals("", SPUtils.getInstance().getString("current_language"));
    }
}
