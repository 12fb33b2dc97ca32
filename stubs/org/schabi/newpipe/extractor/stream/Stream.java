// Stand-in for the NewPipe Extractor (org.schabi.newpipe.extractor, not served on Maven Central): what audio and video streams share.
package org.schabi.newpipe.extractor.stream;

import java.io.Serializable;

import org.schabi.newpipe.extractor.MediaFormat;

public abstract class Stream implements Serializable {
    private final String id;
    private final String content;
    private final MediaFormat format;
    private final DeliveryMethod deliveryMethod;

    protected Stream(String id, String content, MediaFormat format, DeliveryMethod deliveryMethod) {
        this.id = id;
        this.content = content;
        this.format = format;
        this.deliveryMethod = deliveryMethod;
    }

    public String getId() {
        return id;
    }

    /** The stream's URL (isUrl is always true here). */
    public String getContent() {
        return content;
    }

    public boolean isUrl() {
        return true;
    }

    public MediaFormat getFormat() {
        return format;
    }

    /** MediaFormat id, or -1 without a format. */
    public int getFormatId() {
        return format == null ? -1 : format.id;
    }

    public DeliveryMethod getDeliveryMethod() {
        return deliveryMethod;
    }

    /** The playlist URL of an HLS stream, else null. */
    public String getManifestUrl() {
        return deliveryMethod == DeliveryMethod.HLS ? content : null;
    }

    /** Codec names are not known from a link; null. */
    public String getCodec() {
        return null;
    }
}
