// Stand-in for sg.jeffmony.downloader (JeffMony VideoDownloader, not served on Maven Central): one download task and its state.
package sg.jeffmony.downloader.model;

public class VideoTaskItem {
    private final String url;
    private final String coverUrl;
    private final String title;
    private final String groupName;
    private volatile String fileHash;
    private volatile String saveDir;
    private volatile String filePath;
    private volatile String audioPath;
    private volatile float percent;
    private volatile float speed;

    public VideoTaskItem(String url, String coverUrl, String title, String groupName) {
        this.url = url;
        this.coverUrl = coverUrl;
        this.title = title;
        this.groupName = groupName;
    }

    public String getUrl() {
        return url;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getFileHash() {
        return fileHash;
    }

    public void setFileHash(String fileHash) {
        this.fileHash = fileHash;
    }

    /** The task's own folder under the cache root. */
    public String getSaveDir() {
        return saveDir;
    }

    public void setSaveDir(String saveDir) {
        this.saveDir = saveDir;
    }

    /** The merged video file, or the local playlist when merging is off. */
    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /** The separate audio track's file (or local playlist); null when the stream has no separate audio. */
    public String getAudioPath() {
        return audioPath;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    /** 0 to 100. */
    public float getPercent() {
        return percent;
    }

    public void setPercent(float percent) {
        this.percent = percent;
    }

    /** Bytes per second. */
    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    @Override
    public String toString() {
        return "VideoTaskItem[url=" + url + ", title=" + title + ", percent=" + percent + ", filePath=" + filePath + "]";
    }
}
