// Stand-in for the NewPipe Extractor (org.schabi.newpipe.extractor, not served on Maven Central): one HTTP request.
package org.schabi.newpipe.extractor.downloader;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.schabi.newpipe.extractor.localization.Localization;

/**
 * Holds one request's method, URL, headers and localization; unlike NewPipe's Request, it carries
 * no body to send.
 */
public class Request {
    private final String httpMethod;
    private final String url;
    private final Map<String, List<String>> headers;
    private final Localization localization;

    public Request(String httpMethod, String url, Map<String, List<String>> headers, Localization localization) {
        this.httpMethod = httpMethod;
        this.url = url;
        this.headers = headers == null ? Collections.emptyMap() : headers;
        this.localization = localization;
    }

    public String httpMethod() {
        return httpMethod;
    }

    public String url() {
        return url;
    }

    public Map<String, List<String>> headers() {
        return headers;
    }

    /** Sent as Accept-Language; may be null. */
    public Localization localization() {
        return localization;
    }
}
