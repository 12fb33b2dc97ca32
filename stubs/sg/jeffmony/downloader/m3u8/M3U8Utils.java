// Stand-in for sg.jeffmony.downloader (JeffMony VideoDownloader, not served on Maven Central): m3u8 URL check, playlist parsing and size probes over OkHttp.
package sg.jeffmony.downloader.m3u8;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import sg.jeffmony.downloader.VideoDownloadManager;

public final class M3U8Utils {

    private M3U8Utils() {
    }

    /** True when the URL's path (query and fragment left out) ends in .m3u8 or .m3u. */
    public static boolean isM3U8Url(String url) {
        if (url == null) {
            return false;
        }
        String path = url;
        int cut = path.indexOf('#');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        cut = path.indexOf('?');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        path = path.toLowerCase();
        return path.endsWith(".m3u8") || path.endsWith(".m3u");
    }

    /**
     * Reads the playlist at videoUrl. A master playlist is followed to its highest-bandwidth variant,
     * and the audio rendition that variant names (EXT-X-MEDIA TYPE=AUDIO with a URI) is parsed into
     * getAudioM3U8. Network failures are retried retryCount times.
     */
    public static M3U8 parseNetworkM3U8Info(String videoUrl, Map<String, String> headers, int retryCount) throws IOException {
        IOException failure = null;
        for (int attempt = 0; attempt <= Math.max(0, retryCount); attempt++) {
            String finalUrl;
            String text;
            try (Response response = execute(videoUrl, headers, false, null)) {
                if (!response.isSuccessful()) {
                    failure = new IOException("HTTP " + response.code() + " for " + videoUrl);
                    continue;
                }
                finalUrl = response.request().url().toString();
                text = response.body().string();
            } catch (IOException e) {
                failure = e;
                continue;
            }
            return parseM3U8(finalUrl, text, headers, retryCount);
        }
        throw failure;
    }

    /** Size in bytes of the resource at url: HEAD's Content-Length, else the total of a one-byte ranged GET. */
    public static long getContentLength(String url, Map<String, String> headers) throws IOException {
        try (Response response = execute(url, headers, true, null)) {
            String length = response.header("Content-Length");
            if (response.isSuccessful() && length != null && length.trim().matches("\\d+")) {
                return Long.parseLong(length.trim());
            }
        }
        try (Response response = execute(url, headers, false, "bytes=0-0")) {
            String range = response.header("Content-Range");
            if (range != null && range.matches(".*/\\s*\\d+\\s*")) {
                return Long.parseLong(range.substring(range.lastIndexOf('/') + 1).trim());
            }
            ResponseBody body = response.body();
            if (response.code() == 200 && body != null && body.contentLength() >= 0) {
                return body.contentLength();
            }
        }
        throw new IOException("content length unknown: " + url);
    }

    static M3U8 parseM3U8(String baseUrl, String text, Map<String, String> headers, int retryCount) throws IOException {
        String[] lines = text.replace("\uFEFF", "").split("\\r?\\n");
        if (lines.length == 0 || !lines[0].trim().startsWith("#EXTM3U")) {
            throw new IOException("not an m3u8 playlist: " + baseUrl);
        }
        if (text.contains("#EXT-X-STREAM-INF")) {
            return parseMaster(baseUrl, lines, headers, retryCount);
        }
        M3U8 m3u8 = new M3U8(baseUrl);
        float duration = 0;
        boolean discontinuity = false;
        String keyUri = null;
        String keyIv = null;
        int index = 0;
        for (String raw : lines) {
            String line = raw.trim();
            if (line.startsWith("#EXT-X-TARGETDURATION:")) {
                m3u8.setTargetDuration(Float.parseFloat(line.substring(line.indexOf(':') + 1).trim()));
            } else if (line.startsWith("#EXT-X-MEDIA-SEQUENCE:")) {
                m3u8.setSequence(Long.parseLong(line.substring(line.indexOf(':') + 1).trim()));
            } else if (line.startsWith("#EXTINF:")) {
                String value = line.substring(line.indexOf(':') + 1);
                int comma = value.indexOf(',');
                duration = Float.parseFloat((comma >= 0 ? value.substring(0, comma) : value).trim());
            } else if (line.equals("#EXT-X-DISCONTINUITY")) {
                discontinuity = true;
            } else if (line.startsWith("#EXT-X-KEY:")) {
                String method = attr(line, "METHOD");
                if (method == null || "NONE".equals(method)) {
                    keyUri = null;
                    keyIv = null;
                } else if ("AES-128".equals(method)) {
                    keyUri = resolve(baseUrl, attr(line, "URI"));
                    keyIv = attr(line, "IV");
                } else {
                    throw new IOException("unsupported m3u8 encryption " + method + ": " + baseUrl);
                }
            } else if (line.startsWith("#EXT-X-MAP:")) {
                m3u8.setInitSegmentUrl(resolve(baseUrl, attr(line, "URI")));
            } else if (!line.isEmpty() && !line.startsWith("#")) {
                m3u8.addTs(new M3U8Seg(resolve(baseUrl, line), duration, index, discontinuity, keyUri, keyIv,
                        m3u8.getSequence() + index));
                index++;
                duration = 0;
                discontinuity = false;
            }
        }
        return m3u8;
    }

    private static M3U8 parseMaster(String baseUrl, String[] lines, Map<String, String> headers, int retryCount) throws IOException {
        Map<String, String> audioByGroup = new HashMap<>();
        long bestBandwidth = -1;
        String bestUri = null;
        String bestAudioGroup = null;
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i].trim();
            if (line.startsWith("#EXT-X-MEDIA:") && "AUDIO".equals(attr(line, "TYPE")) && attr(line, "URI") != null) {
                String group = attr(line, "GROUP-ID");
                // The DEFAULT=YES rendition of a group wins over the others.
                if (!audioByGroup.containsKey(group) || "YES".equals(attr(line, "DEFAULT"))) {
                    audioByGroup.put(group, attr(line, "URI"));
                }
            } else if (line.startsWith("#EXT-X-STREAM-INF:")) {
                String bandwidth = attr(line, "BANDWIDTH");
                long value = bandwidth != null && bandwidth.matches("\\d+") ? Long.parseLong(bandwidth) : 0;
                int next = i + 1;
                while (next < lines.length && (lines[next].trim().isEmpty() || lines[next].trim().startsWith("#"))) {
                    next++;
                }
                if (next < lines.length && value > bestBandwidth) {
                    bestBandwidth = value;
                    bestUri = lines[next].trim();
                    bestAudioGroup = attr(line, "AUDIO");
                }
            }
        }
        if (bestUri == null) {
            throw new IOException("master playlist without variants: " + baseUrl);
        }
        M3U8 video = parseNetworkM3U8Info(resolve(baseUrl, bestUri), headers, retryCount);
        String audioUri = bestAudioGroup == null ? null : audioByGroup.get(bestAudioGroup);
        if (audioUri != null) {
            video.setAudioM3U8(parseNetworkM3U8Info(resolve(baseUrl, audioUri), headers, retryCount));
        }
        return video;
    }

    /** The value of attribute name in an "#EXT-X-...:" tag line, quotes removed; null when absent. */
    static String attr(String line, String name) {
        Matcher m = Pattern.compile("[:,]" + Pattern.quote(name) + "=(\"([^\"]*)\"|[^,]*)").matcher(line);
        if (!m.find()) {
            return null;
        }
        return m.group(2) != null ? m.group(2) : m.group(1).trim();
    }

    static String resolve(String baseUrl, String reference) throws IOException {
        HttpUrl resolved = reference == null ? null : HttpUrl.get(baseUrl).resolve(reference);
        if (resolved == null) {
            throw new IOException("bad playlist reference " + reference + " in " + baseUrl);
        }
        return resolved.toString();
    }

    private static Response execute(String url, Map<String, String> headers, boolean head, String range) throws IOException {
        Request.Builder builder = new Request.Builder().url(url);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        if (range != null) {
            builder.header("Range", range);
        }
        if (head) {
            builder.head();
        }
        OkHttpClient client = VideoDownloadManager.getInstance().getHttpClient();
        return client.newCall(builder.build()).execute();
    }
}
