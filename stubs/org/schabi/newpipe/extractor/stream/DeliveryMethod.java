// Stand-in for the NewPipe Extractor (org.schabi.newpipe.extractor, not served on Maven Central): how a stream is delivered.
package org.schabi.newpipe.extractor.stream;

public enum DeliveryMethod {
    /** A plain media file. */
    PROGRESSIVE_HTTP,
    /** An m3u8 playlist. */
    HLS
}
