// Stand-in for the NewPipe Extractor (org.schabi.newpipe.extractor, not served on Maven Central): a video stream (with sound unless isVideoOnly).
package org.schabi.newpipe.extractor.stream;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.schabi.newpipe.extractor.MediaFormat;
import org.schabi.newpipe.extractor.WebPage;

public class VideoStream extends Stream {
    private static final Pattern SIZE = Pattern.compile("(?<!\\d)(\\d{3,4})x(\\d{3,4})(?!\\d)");
    private static final Pattern LABEL = Pattern.compile("(?<!\\d)(\\d{3,4})[pP](\\d{2})?(?![a-zA-Z])");
    private static final Pattern HEIGHT = Pattern.compile("(?<!\\d)(144|240|360|480|540|576|720|1080|1440|2160|4320)(?!\\d)");

    private final String resolution;
    private final boolean videoOnly;
    private final int width;
    private final int height;

    public VideoStream(String id, String content, MediaFormat format, DeliveryMethod deliveryMethod,
                       String resolution, boolean videoOnly, int width, int height) {
        super(id, content, format, deliveryMethod);
        this.resolution = resolution;
        this.videoOnly = videoOnly;
        this.width = width;
        this.height = height;
    }

    /**
     * A linked video file or m3u8 playlist. The resolution comes from its name when present:
     * "1280x720" (width and height), "720p" / "1080p60", or a bare common height such as 1080.
     */
    public static VideoStream fromLink(String link) {
        String file = WebPage.fileName(link);
        String ext = WebPage.extension(link);
        boolean hls = "m3u8".equals(ext);
        MediaFormat format = hls || "m4v".equals(ext) ? MediaFormat.MPEG_4 : MediaFormat.getFromSuffix(ext);
        String resolution = "";
        int width = 0;
        int height = 0;
        Matcher m = SIZE.matcher(file);
        if (m.find()) {
            width = Integer.parseInt(m.group(1));
            height = Integer.parseInt(m.group(2));
            resolution = height + "p";
        } else if ((m = LABEL.matcher(file)).find()) {
            height = Integer.parseInt(m.group(1));
            resolution = height + "p" + (m.group(2) != null ? m.group(2) : "");
        } else if ((m = HEIGHT.matcher(file)).find()) {
            height = Integer.parseInt(m.group(1));
            resolution = height + "p";
        }
        return new VideoStream(file, link, format, hls ? DeliveryMethod.HLS : DeliveryMethod.PROGRESSIVE_HTTP,
                resolution, false, width, height);
    }

    /** "720p", "1080p60", or "" when unknown. */
    public String getResolution() {
        return resolution;
    }

    public boolean isVideoOnly() {
        return videoOnly;
    }

    /** 0 when unknown. */
    public int getWidth() {
        return width;
    }

    /** 0 when unknown. */
    public int getHeight() {
        return height;
    }

    /** Not known from a link; -1. */
    public int getBitrate() {
        return -1;
    }

    public String getQuality() {
        return resolution;
    }
}
