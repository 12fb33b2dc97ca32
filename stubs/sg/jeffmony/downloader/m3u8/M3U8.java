// Stand-in for sg.jeffmony.downloader (JeffMony VideoDownloader, not served on Maven Central): a parsed media playlist.
package sg.jeffmony.downloader.m3u8;

import java.util.ArrayList;
import java.util.List;

public class M3U8 {
    private final String url;
    private final List<M3U8Seg> tsList = new ArrayList<>();
    private float targetDuration;
    private long sequence;
    /** The EXT-X-MAP initialization segment of fragmented MP4 playlists, or null. */
    private String initSegmentUrl;
    /** The separate audio rendition chosen with the video variant, or null. */
    private M3U8 audioM3U8;

    public M3U8(String url) {
        this.url = url;
    }

    /** URL the playlist was finally read from (after redirects and variant choice). */
    public String getUrl() {
        return url;
    }

    public List<M3U8Seg> getTsList() {
        return tsList;
    }

    public void addTs(M3U8Seg seg) {
        tsList.add(seg);
    }

    public float getTargetDuration() {
        return targetDuration;
    }

    public void setTargetDuration(float targetDuration) {
        this.targetDuration = targetDuration;
    }

    public long getSequence() {
        return sequence;
    }

    public void setSequence(long sequence) {
        this.sequence = sequence;
    }

    public String getInitSegmentUrl() {
        return initSegmentUrl;
    }

    public void setInitSegmentUrl(String initSegmentUrl) {
        this.initSegmentUrl = initSegmentUrl;
    }

    public M3U8 getAudioM3U8() {
        return audioM3U8;
    }

    public void setAudioM3U8(M3U8 audioM3U8) {
        this.audioM3U8 = audioM3U8;
    }
}
