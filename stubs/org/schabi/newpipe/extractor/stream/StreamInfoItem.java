// Stand-in for the NewPipe Extractor (org.schabi.newpipe.extractor, not served on Maven Central): one entry of a list: a linked page.
package org.schabi.newpipe.extractor.stream;

import java.io.Serializable;
import java.util.List;

import org.schabi.newpipe.extractor.Image;

public class StreamInfoItem implements Serializable {
    private final String url;
    private final String name;
    private final List<Image> thumbnails;

    public StreamInfoItem(String url, String name, List<Image> thumbnails) {
        this.url = url;
        this.name = name;
        this.thumbnails = thumbnails;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    /** A link states no duration; 0. */
    public long getDuration() {
        return 0;
    }

    public List<Image> getThumbnails() {
        return thumbnails;
    }
}
