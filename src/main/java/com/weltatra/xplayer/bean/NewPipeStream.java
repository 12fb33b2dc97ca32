/*
 * Describes one media stream: codec, bitrates, itag, byte ranges, format, delivery method,
 * quality, size, resolution, dimensions and fps, plus flags for video, video-only and URL. Most
 * members are plain accessors. getFormat, getFileSize and getResolution normalise null to an empty
 * string and store it.
 */
package com.weltatra.xplayer.bean;

public class NewPipeStream {

    private String content;
    private long duration;
    private String codec;
    private int bitrate;
    private int averageBitrate;
    private int itag;
    private String id;
    private int indexStart;
    private int indexEnd;
    private int initStart;
    private int initEnd;
    private String format;
    private int formatId;
    private boolean isVideo;
    private boolean videoOnly;
    private String manifestUrl;
    private String deliveryMethod;
    private String quality;
    private String fileSize;
    private String mediaFormat;
    private String resolution;
    private int width;
    private int height;
    private int fps;

    /**
     * A boolean flag, not a URL. Its setter is setUrl(boolean) and its getter is isUrl().
     */
    private boolean isUrl;

    /**
     * All headers are held as one string. This class does not parse them.
     */
    private String http_headers;

    public int getAverageBitrate() {
        return averageBitrate;
    }

    public int getBitrate() {
        return bitrate;
    }

    public String getCodec() {
        return codec;
    }

    public String getContent() {
        return content;
    }

    public String getDeliveryMethod() {
        return deliveryMethod;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * Null becomes "" and is saved to the field, so later reads also see "".
     */
    public String getFileSize() {
        if (fileSize == null) {
            fileSize = "";
        }
        return fileSize;
    }

    public String getFormat() {
        // Null must become "" before the switch, because switching on a null String throws
        // NullPointerException.
        if (format == null) {
            format = "";
        }
        // maps known format names to file extensions without changing the stored value
        switch (format) {
            case "3GPP":
            case "v3GPP":
                return "3gp";
            case "MPEG-4":
            case "MPEG_4":
                return "mp4";
            case "WebM":
            case "WEBM":
                return "webm";
            case "M4A":
            case "m4a":
                return "m4a";
            case "OPUS":
            case "opus":
            case "WebM Opus":
            case "WEBMA_OPUS":
                return "opus";
            case "MP3":
            case "mp3":
                return "mp3";
            case "OGG":
            case "ogg":
                return "ogg";
            case "VTT":
            case "WebM WebVTT":
                return "vtt";
        }

        // Names not listed fall through unchanged, case included. For example, "MPEG_4" gives
        // "mp4", "mp4" stays "mp4", "Mp4" stays "Mp4" and "FLAC" stays "FLAC".
        return format;
    }

    public int getFormatId() {
        return formatId;
    }

    public int getFps() {
        return fps;
    }

    public int getHeight() {
        return height;
    }

    public String getHttp_headers() {
        return http_headers;
    }

    public String getId() {
        return id;
    }

    public int getIndexEnd() {
        return indexEnd;
    }

    public int getIndexStart() {
        return indexStart;
    }

    public int getInitEnd() {
        return initEnd;
    }

    public int getInitStart() {
        return initStart;
    }

    public int getItag() {
        return itag;
    }

    public String getManifestUrl() {
        return manifestUrl;
    }

    public String getMediaFormat() {
        return mediaFormat;
    }

    public String getQuality() {
        return quality;
    }

    /**
     * Works the same way as getFileSize: null is replaced by a stored empty string.
     */
    public String getResolution() {
        if (resolution == null) {
            resolution = "";
        }
        return resolution;
    }

    public int getWidth() {
        return width;
    }

    public boolean isUrl() {
        return isUrl;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public boolean isVideoOnly() {
        return videoOnly;
    }

    public void setAverageBitrate(int averageBitrate) {
        this.averageBitrate = averageBitrate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setCodec(String codec) {
        this.codec = codec;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDeliveryMethod(String deliveryMethod) {
        this.deliveryMethod = deliveryMethod;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setFormatId(int formatId) {
        this.formatId = formatId;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setHttp_headers(String http_headers) {
        this.http_headers = http_headers;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIndexEnd(int indexEnd) {
        this.indexEnd = indexEnd;
    }

    public void setIndexStart(int indexStart) {
        this.indexStart = indexStart;
    }

    public void setInitEnd(int initEnd) {
        this.initEnd = initEnd;
    }

    public void setInitStart(int initStart) {
        this.initStart = initStart;
    }

    public void setItag(int itag) {
        this.itag = itag;
    }

    public void setManifestUrl(String manifestUrl) {
        this.manifestUrl = manifestUrl;
    }

    public void setMediaFormat(String mediaFormat) {
        this.mediaFormat = mediaFormat;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    /**
     * Sets the isUrl flag only. Nothing here stores an address.
     */
    public void setUrl(boolean url) {
        isUrl = url;
    }

    /**
     * Sets isVideo, which is read back through isVideo().
     */
    public void setVideo(boolean video) {
        isVideo = video;
    }

    public void setVideoOnly(boolean videoOnly) {
        this.videoOnly = videoOnly;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
