/*
 * Describes one downloadable format of a media item: container and codecs, resolution, size,
 * request headers and the URL. String fields start empty, so getters return "" unless a setter
 * stored null.
 */
package com.weltatra.xplayer.bean;

public class DlpFormat {


  /**
   * Fields start as empty strings rather than null.
   */
  private String ext = ""; //文件扩展名
  private String protocol = ""; // 下载使用的协议
  private String format = ""; // 格式
  private String format_note = "";
  private String resolution = ""; // 分辨率
  private int height; // 高度
  /**
   * The request headers are kept as a single string, not as a map.
   */
  private String http_headers = ""; // 格式所用的请求头
  private String url = ""; // 视频地址
  private String acodec = "";
  private long filesize; // 文件大小
  private long filesize_approx; // 文件大小
  private String vcodec = "";
  private String video_ext = ""; // 视频扩展格式
  private String audio_ext = ""; // 音频扩展格式
  private float abr;
  private int quality; // 品质


  public float getAbr() {
    return abr;
  }

  public String getAcodec() {
    return acodec;
  }

  public String getAudio_ext() {
    return audio_ext;
  }

  public String getExt() {
    return ext;
  }

  /**
   * Falls back to the approximate size only when the exact size is 0. For example, filesize 0 with
   * filesize_approx 5000 gives 5000, and filesize 4000 gives 4000.
   */
  public long getFilesize() {
    return filesize == 0 ? filesize_approx : filesize;
  }

  public long getFilesize_approx() {
    return filesize_approx;
  }

  public String getFormat() {
    return format;
  }

  public String getFormat_note() {
    return format_note;
  }

  public int getHeight() {
    return height;
  }

  public String getHttp_headers() {
    return http_headers;
  }

  public String getProtocol() {
    return protocol;
  }

  public int getQuality() {
    return quality;
  }

  public String getResolution() {
    return resolution;
  }

  public String getUrl() {
    return url;
  }

  public String getVcodec() {
    // Maps a null codec to "" so callers can call string methods on it.
    return vcodec == null ? "" : vcodec;
  }

  public String getVideo_ext() {
    return video_ext;
  }

  /**
   * 查看是否是只有视频的格式
   */
  public boolean isVideoOnly() {
    // Case-insensitive match, so "NONE" also counts. A null acodec returns false.
    if ("none".equalsIgnoreCase(acodec)) {
      return true;
    }

    return false;
  }

  public void setAbr(float abr) {
    this.abr = abr;
  }

  public void setAcodec(String acodec) {
    this.acodec = acodec;
  }

  public void setAudio_ext(String audio_ext) {
    this.audio_ext = audio_ext;
  }

  public void setExt(String ext) {
    this.ext = ext;
  }

  public void setFilesize(long filesize) {

    this.filesize = filesize;
  }

  public void setFilesize_approx(long filesize_approx) {
    this.filesize_approx = filesize_approx;
  }

  public void setFormat(String format) {
    this.format = format;
  }

  public void setFormat_note(String format_note) {
    this.format_note = format_note;
  }

  public void setHeight(int height) {
    this.height = height;
  }

  public void setHttp_headers(String http_headers) {
    this.http_headers = http_headers;
  }

  public void setProtocol(String protocol) {
    this.protocol = protocol;
  }

  public void setQuality(int quality) {
    this.quality = quality;
  }

  public void setResolution(String resolution) {
    this.resolution = resolution;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public void setVcodec(String vcodec) {
    this.vcodec = vcodec;
  }

  public void setVideo_ext(String video_ext) {
    this.video_ext = video_ext;
  }

  @Override
  public String toString() {
    // Leaves out the URL, headers and sizes, and prints height inside quotes like the string
    // fields.
    return "DlpFormat{" +
            "ext='" + ext + '\'' +
            ", protocol='" + protocol + '\'' +
            ", format='" + format + '\'' +
            ", resolution='" + resolution + '\'' +
            ", height='" + height + '\'' +
            ", acodec='" + acodec + '\'' +
            ", vcodec='" + vcodec + '\'' +
            '}';
  }
}
