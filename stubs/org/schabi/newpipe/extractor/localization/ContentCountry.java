// Stand-in for the NewPipe Extractor (org.schabi.newpipe.extractor, not served on Maven Central): the country whose content is asked for.
package org.schabi.newpipe.extractor.localization;

import java.io.Serializable;

public class ContentCountry implements Serializable {
    public static final ContentCountry DEFAULT = new ContentCountry(Localization.DEFAULT.getCountryCode());

    private final String countryCode;

    public ContentCountry(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    @Override
    public String toString() {
        return "ContentCountry[" + countryCode + "]";
    }
}
