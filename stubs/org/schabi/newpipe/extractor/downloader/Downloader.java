// Stand-in for the NewPipe Extractor (org.schabi.newpipe.extractor, not served on Maven Central): the HTTP client the extractor reads pages through.
package org.schabi.newpipe.extractor.downloader;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.schabi.newpipe.extractor.NewPipe;

public abstract class Downloader {

    public Response get(String url) throws IOException {
        return get(url, null);
    }

    public Response get(String url, Map<String, List<String>> headers) throws IOException {
        return execute(new Request("GET", url, headers, NewPipe.getPreferredLocalization()));
    }

    public Response head(String url) throws IOException {
        return execute(new Request("HEAD", url, null, NewPipe.getPreferredLocalization()));
    }

    public abstract Response execute(Request request) throws IOException;
}
