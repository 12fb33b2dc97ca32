/*
 * Inflates the settings screen's generated binding under Robolectric with the app theme applied.
 * It then checks that the binding fields, the included title bar and a theme attribute all resolve
 * to the ids and values the R class gives them.
 */
package com.weltatra.xplayer.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Context;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import com.weltatra.xplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The resource pipeline: layouts inflate through the given binding classes with the given R ids. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BindingInflateTest {

    /**
     * The wrapper applies AppTheme to the application context; the colorPrimary lookup in the
     * second test reads this theme.
     */
    private final Context context =
            new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

    @Test
    public void bindingFindsItsViewsAndIncludeByTheGivenIds() {
        ActivitySettingBinding binding = ActivitySettingBinding.inflate(LayoutInflater.from(context));

        assertEquals(R.id.cache_size_tv, binding.cacheSizeTv.getId());
        assertEquals(R.id.wifi_only_download_sw, binding.wifiOnlyDownloadSw.getId());
        assertNotNull(binding.titleBar.titleText);
        assertEquals(R.id.title_bar, binding.titleBar.getRoot().getId());
    }

    @Test
    public void themeAttributesResolveUnderTheGivenAttrIds() {
        TypedValue value = new TypedValue();

        // Passing true follows references, so value.data ends up as the color itself and can be
        // compared with getColor.
        context.getTheme().resolveAttribute(R.attr.colorPrimary, value, true);

        assertEquals(context.getColor(R.color.color_primary), value.data);
        assertEquals("dialog_exit", context.getResources().getResourceEntryName(R.anim.dialog_exit));
    }
}
