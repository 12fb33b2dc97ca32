// Stand-in for the NewPipe Extractor (org.schabi.newpipe.extractor, not served on Maven Central): holder of the privacy type (web pages read here are always public).
package org.schabi.newpipe.extractor.stream;

public abstract class StreamExtractor {

    private StreamExtractor() {
    }

    public enum Privacy {
        PUBLIC
    }
}
