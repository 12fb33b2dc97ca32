// Stand-in for the NewPipe Extractor (org.schabi.newpipe.extractor, not served on Maven Central): a language and optional country.
package org.schabi.newpipe.extractor.localization;

import java.io.Serializable;
import java.util.Locale;

public class Localization implements Serializable {
    public static final Localization DEFAULT = new Localization("en", "GB");

    private final String languageCode;
    private final String countryCode;

    public Localization(String languageCode, String countryCode) {
        this.languageCode = languageCode;
        this.countryCode = countryCode;
    }

    public static Localization fromLocale(Locale locale) {
        return new Localization(locale.getLanguage(), locale.getCountry());
    }

    public String getLanguageCode() {
        return languageCode;
    }

    /** "" when there is no country. */
    public String getCountryCode() {
        return countryCode == null ? "" : countryCode;
    }

    /** "en-GB", or just "en" without a country. */
    public String getLocalizationCode() {
        return languageCode + (getCountryCode().isEmpty() ? "" : "-" + countryCode);
    }

    @Override
    public String toString() {
        return "Localization[" + getLocalizationCode() + "]";
    }
}
