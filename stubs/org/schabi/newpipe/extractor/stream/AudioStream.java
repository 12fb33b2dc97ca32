// Stand-in for the NewPipe Extractor (org.schabi.newpipe.extractor, not served on Maven Central): an audio-only stream.
package org.schabi.newpipe.extractor.stream;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.schabi.newpipe.extractor.MediaFormat;
import org.schabi.newpipe.extractor.WebPage;

public class AudioStream extends Stream {
    public static final int UNKNOWN_BITRATE = -1;
    private static final Pattern KBPS = Pattern.compile("(?<!\\d)(\\d{2,3})\\s?k(?:bps)?(?![a-zA-Z])", Pattern.CASE_INSENSITIVE);

    private final int averageBitrate;

    public AudioStream(String id, String content, MediaFormat format, DeliveryMethod deliveryMethod, int averageBitrate) {
        super(id, content, format, deliveryMethod);
        this.averageBitrate = averageBitrate;
    }

    /** A linked audio file; the bitrate is read from a number like 128k in its name when present. */
    public static AudioStream fromLink(String link) {
        String file = WebPage.fileName(link);
        Matcher m = KBPS.matcher(file);
        int kbps = m.find() ? Integer.parseInt(m.group(1)) : UNKNOWN_BITRATE;
        return new AudioStream(file, link, MediaFormat.getFromSuffix(WebPage.extension(link)), DeliveryMethod.PROGRESSIVE_HTTP, kbps);
    }

    /** kbit/s, or UNKNOWN_BITRATE. */
    public int getAverageBitrate() {
        return averageBitrate;
    }

    public int getBitrate() {
        return averageBitrate;
    }

    /** "128kbps", or "" when the bitrate is unknown. */
    public String getQuality() {
        return averageBitrate == UNKNOWN_BITRATE ? "" : averageBitrate + "kbps";
    }
}
