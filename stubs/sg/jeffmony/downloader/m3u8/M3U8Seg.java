// Stand-in for sg.jeffmony.downloader (JeffMony VideoDownloader, not served on Maven Central): one media segment of a playlist.
package sg.jeffmony.downloader.m3u8;

public class M3U8Seg {
    private final String url;
    private final float duration;
    private final int index;
    private final boolean discontinuity;
    /** AES-128 key URL, or null for a clear segment. */
    private final String keyUri;
    /** Explicit IV ("0x..."), or null to use the media sequence number. */
    private final String keyIv;
    private final long sequence;

    public M3U8Seg(String url, float duration, int index, boolean discontinuity, String keyUri, String keyIv, long sequence) {
        this.url = url;
        this.duration = duration;
        this.index = index;
        this.discontinuity = discontinuity;
        this.keyUri = keyUri;
        this.keyIv = keyIv;
        this.sequence = sequence;
    }

    /** Absolute URL of the segment. */
    public String getUrl() {
        return url;
    }

    public float getDuration() {
        return duration;
    }

    public int getIndex() {
        return index;
    }

    public boolean hasDiscontinuity() {
        return discontinuity;
    }

    public String getKeyUri() {
        return keyUri;
    }

    public String getKeyIv() {
        return keyIv;
    }

    public long getSequence() {
        return sequence;
    }
}
