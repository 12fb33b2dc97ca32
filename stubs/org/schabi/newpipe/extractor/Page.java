// Stand-in for the NewPipe Extractor (org.schabi.newpipe.extractor, not served on Maven Central): the address of a further page of a list.
package org.schabi.newpipe.extractor;

import java.io.Serializable;

public class Page implements Serializable {
    private final String url;

    public Page(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
