// Stand-in for sg.jeffmony.downloader (JeffMony VideoDownloader, not served on Maven Central): the download settings.
package sg.jeffmony.downloader;

public class VideoDownloadConfig {
    private final String cacheRoot;
    private final int readTimeOut;
    private final int connTimeOut;
    private final boolean ignoreCertErrors;
    private final int concurrentCount;
    private final boolean shouldM3U8Merged;

    public VideoDownloadConfig(String cacheRoot, int readTimeOut, int connTimeOut, boolean ignoreCertErrors,
                               int concurrentCount, boolean shouldM3U8Merged) {
        this.cacheRoot = cacheRoot;
        this.readTimeOut = readTimeOut;
        this.connTimeOut = connTimeOut;
        this.ignoreCertErrors = ignoreCertErrors;
        this.concurrentCount = concurrentCount;
        this.shouldM3U8Merged = shouldM3U8Merged;
    }

    public String getCacheRoot() {
        return cacheRoot;
    }

    /** Read timeout in milliseconds. */
    public int getReadTimeOut() {
        return readTimeOut;
    }

    /** Connect timeout in milliseconds. */
    public int getConnTimeOut() {
        return connTimeOut;
    }

    public boolean ignoreCertErrors() {
        return ignoreCertErrors;
    }

    /** Number of segments of one task fetched at the same time. */
    public int getConcurrentCount() {
        return concurrentCount;
    }

    /** Whether the downloaded segments are joined into one media file on success. */
    public boolean shouldM3U8Merged() {
        return shouldM3U8Merged;
    }
}
