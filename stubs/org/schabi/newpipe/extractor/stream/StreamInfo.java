// Stand-in for the NewPipe Extractor (org.schabi.newpipe.extractor, not served on Maven Central): a page's streams: the media files it links.
package org.schabi.newpipe.extractor.stream;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.schabi.newpipe.extractor.Image;
import org.schabi.newpipe.extractor.WebPage;

public class StreamInfo implements Serializable {
    private final String url;
    private final String name;
    private final String uploaderName;
    private final long duration;
    private final List<Image> thumbnails;
    private final List<AudioStream> audioStreams = new ArrayList<>();
    private final List<VideoStream> videoStreams = new ArrayList<>();
    private final List<VideoStream> videoOnlyStreams = new ArrayList<>();

    public StreamInfo(String url, String name, String uploaderName, long duration, List<Image> thumbnails) {
        this.url = url;
        this.name = name;
        this.uploaderName = uploaderName;
        this.duration = duration;
        this.thumbnails = thumbnails;
    }

    /**
     * Fetches the page at url. Each linked audio file (m4a, mp3, opus, ogg, weba) becomes an audio
     * stream, each linked video file or playlist (mp4, m4v, webm, 3gp, m3u8) a video stream; the
     * name is the page title, the uploader its author meta tag.
     */
    public static StreamInfo getInfo(String url) throws IOException {
        WebPage page = WebPage.fetch(url);
        String author = page.getMeta("author", "og:video:director");
        StreamInfo info = new StreamInfo(page.getUrl(), page.getTitle(), author == null ? "" : author,
                page.getDuration(), page.getThumbnails());
        for (String link : page.getMediaLinks()) {
            if (WebPage.AUDIO_EXTENSIONS.contains(WebPage.extension(link))) {
                info.audioStreams.add(AudioStream.fromLink(link));
            } else {
                info.videoStreams.add(VideoStream.fromLink(link));
            }
        }
        return info;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public String getUploaderName() {
        return uploaderName;
    }

    public StreamExtractor.Privacy getPrivacy() {
        return StreamExtractor.Privacy.PUBLIC;
    }

    /** Seconds; 0 when the page states none. */
    public long getDuration() {
        return duration;
    }

    public List<Image> getThumbnails() {
        return thumbnails;
    }

    public List<AudioStream> getAudioStreams() {
        return audioStreams;
    }

    public List<VideoStream> getVideoStreams() {
        return videoStreams;
    }

    /** Linked files are taken to carry sound, so this list stays empty. */
    public List<VideoStream> getVideoOnlyStreams() {
        return videoOnlyStreams;
    }
}
