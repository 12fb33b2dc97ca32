// Stand-in for NewPipe's app-side util.Localization (part of the NewPipe app, in no served artifact): the extractor's language and country from the Context's locale.
package org.schabi.newpipe.util;

import android.content.Context;

import java.util.Locale;

import org.schabi.newpipe.extractor.localization.ContentCountry;

public final class Localization {
    private static Locale prettyTimeLocale = Locale.getDefault();

    private Localization() {
    }

    public static org.schabi.newpipe.extractor.localization.Localization getPreferredLocalization(Context context) {
        return org.schabi.newpipe.extractor.localization.Localization.fromLocale(getAppLocale(context));
    }

    /** The locale's country, or ContentCountry.DEFAULT when the locale names none. */
    public static ContentCountry getPreferredContentCountry(Context context) {
        String country = getAppLocale(context).getCountry();
        return country.isEmpty() ? ContentCountry.DEFAULT : new ContentCountry(country);
    }

    @SuppressWarnings("deprecation")
    public static Locale getAppLocale(Context context) {
        return context.getResources().getConfiguration().locale;
    }

    /** The locale relative times ("3 days ago") are written in: the app's locale. */
    public static Locale resolvePrettyTime(Context context) {
        return getAppLocale(context);
    }

    public static void initPrettyTime(Locale locale) {
        prettyTimeLocale = locale;
    }

    public static Locale getPrettyTimeLocale() {
        return prettyTimeLocale;
    }
}
