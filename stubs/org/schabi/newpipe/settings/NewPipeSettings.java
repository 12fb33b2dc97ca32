// Stand-in for NewPipe's app-side settings.NewPipeSettings (part of the NewPipe app, in no served artifact): default values of the settings the stand-in reads.
package org.schabi.newpipe.settings;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.weltatra.xplayer.R;

public final class NewPipeSettings {

    private NewPipeSettings() {
    }

    /** Stores the defaults of unset settings (restricted mode off), before anything reads them. */
    public static void initSettings(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String restrictedModeKey = context.getString(R.string.youtube_restricted_mode_enabled);
        if (!preferences.contains(restrictedModeKey)) {
            preferences.edit().putBoolean(restrictedModeKey, false).apply();
        }
    }
}
