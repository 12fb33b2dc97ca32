// Stand-in for Cling (org.fourthline.cling:cling-core), which is not served on Maven Central (only the 4thline.org repository): just the types com.cynovel.sdk.ClingCastSdk and the DLNA stand-in use.
package org.fourthline.cling.model;

/**
 * UPnP time strings ("H+:MM:SS", as used by AVTransport Seek targets and position info).
 */
public class ModelUtil {

    private ModelUtil() {
    }

    /**
     * Seconds as "HH:MM:SS" (hours keep at least two digits, 3725 becomes "01:02:05").
     */
    public static String toTimeString(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        long secs = seconds % 60;
        return (hours < 10 ? "0" : "") + hours + ":" + (minutes < 10 ? "0" : "") + minutes + ":" + (secs < 10 ? "0" : "") + secs;
    }

    /**
     * Parses "H+:MM:SS" with an optional fraction (".fff", ignored) back to seconds; an empty,
     * "NOT_IMPLEMENTED" or malformed string gives 0.
     */
    public static long fromTimeString(String s) {
        if (s == null) {
            return 0;
        }
        String value = s.trim();
        int dot = value.indexOf('.');
        if (dot >= 0) {
            value = value.substring(0, dot);
        }
        String[] parts = value.split(":");
        if (parts.length != 3) {
            return 0;
        }
        try {
            long hours = Long.parseLong(parts[0].replace("+", ""));
            long minutes = Long.parseLong(parts[1]);
            long secs = Long.parseLong(parts[2]);
            return hours * 3600 + minutes * 60 + secs;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
