// Stand-in for sg.jeffmony.downloader (JeffMony VideoDownloader, not served on Maven Central): task callbacks, all on the main thread.
package sg.jeffmony.downloader.listener;

import sg.jeffmony.downloader.model.VideoTaskItem;

public abstract class DownloadListener {

    /** The task was accepted; its save directory is known. */
    public void onDownloadPrepare(VideoTaskItem item) {
    }

    /** Percent and speed of the item were updated. */
    public void onDownloadProgress(VideoTaskItem item) {
    }

    /** The task stopped after pauseDownloadTask. */
    public void onDownloadPause(VideoTaskItem item) {
    }

    /** Every segment is on disk; getFilePath (and getAudioPath for a separate audio track) name the result. */
    public void onDownloadSuccess(VideoTaskItem item) {
    }

    public void onDownloadError(VideoTaskItem item, String message) {
    }
}
