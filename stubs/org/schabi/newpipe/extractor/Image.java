// Stand-in for the NewPipe Extractor (org.schabi.newpipe.extractor, not served on Maven Central): a thumbnail or cover picture.
package org.schabi.newpipe.extractor;

import java.io.Serializable;

public class Image implements Serializable {
    private final String url;

    public Image(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
