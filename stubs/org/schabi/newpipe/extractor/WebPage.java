// Stand-in for the NewPipe Extractor (org.schabi.newpipe.extractor, not served on Maven Central): replaces the per-site extractors by reading any web page's links, title and metadata.
package org.schabi.newpipe.extractor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import org.schabi.newpipe.extractor.downloader.Downloader;
import org.schabi.newpipe.extractor.downloader.Response;

/**
 * A page fetched through NewPipe's downloader. Its media links (href/src ending in a video or audio
 * extension) are its streams; its other http(s) links are the items of a list.
 */
public final class WebPage {
    private static final int FLAGS = Pattern.CASE_INSENSITIVE | Pattern.DOTALL;
    private static final Pattern TITLE = Pattern.compile("<title[^>]*>(.*?)</title>", FLAGS);
    private static final Pattern LINK = Pattern.compile("\\s(?:href|src)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)')", FLAGS);
    private static final Pattern ANCHOR = Pattern.compile("<a\\s([^>]*)>(.*?)</a>", FLAGS);
    private static final Pattern TAG = Pattern.compile("<(meta|link|a|video)\\s[^>]*>", FLAGS);
    private static final Pattern IMG = Pattern.compile("<img\\s[^>]*>", FLAGS);

    public static final Set<String> VIDEO_EXTENSIONS = new HashSet<>(Arrays.asList("mp4", "m4v", "webm", "3gp", "m3u8"));
    public static final Set<String> AUDIO_EXTENSIONS = new HashSet<>(Arrays.asList("m4a", "mp3", "opus", "ogg", "weba"));

    private final String url;
    private final String html;

    private WebPage(String url, String html) {
        this.url = url;
        this.html = html;
    }

    public static WebPage fetch(String url) throws IOException {
        Downloader downloader = NewPipe.getDownloader();
        if (downloader == null) {
            throw new IOException("NewPipe.init was not called");
        }
        Response response = downloader.get(url);
        if (response.responseCode() >= 400) {
            throw new IOException("HTTP " + response.responseCode() + " for " + url);
        }
        return new WebPage(response.latestUrl() != null ? response.latestUrl() : url, response.responseBody());
    }

    public String getUrl() {
        return url;
    }

    /** The <title> text, else the last part of the URL's path. */
    public String getTitle() {
        Matcher m = TITLE.matcher(html);
        String title = m.find() ? text(m.group(1)) : "";
        if (!title.isEmpty()) {
            return title;
        }
        String path = url.replaceAll("[?#].*$", "").replaceAll("/+$", "");
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** content of the first <meta> whose property or name is one of names; null when none. */
    public String getMeta(String... names) {
        Matcher m = TAG.matcher(html);
        while (m.find()) {
            if (!"meta".equalsIgnoreCase(m.group(1))) {
                continue;
            }
            String key = attr(m.group(), "property");
            if (key == null) {
                key = attr(m.group(), "name");
            }
            for (String name : names) {
                if (name.equalsIgnoreCase(key)) {
                    return attr(m.group(), "content");
                }
            }
        }
        return null;
    }

    /** Seconds from a video:duration / og:video:duration meta tag; 0 when the page states none. */
    public long getDuration() {
        String value = getMeta("og:video:duration", "video:duration");
        return value != null && value.trim().matches("\\d+") ? Long.parseLong(value.trim()) : 0;
    }

    /** og:image and video poster pictures. */
    public List<Image> getThumbnails() {
        Set<String> urls = new LinkedHashSet<>();
        String ogImage = resolve(getMeta("og:image"));
        if (ogImage != null) {
            urls.add(ogImage);
        }
        Matcher m = TAG.matcher(html);
        while (m.find()) {
            String poster = "video".equalsIgnoreCase(m.group(1)) ? resolve(attr(m.group(), "poster")) : null;
            if (poster != null) {
                urls.add(poster);
            }
        }
        List<Image> images = new ArrayList<>();
        for (String image : urls) {
            images.add(new Image(image));
        }
        return images;
    }

    /** Every href/src that ends in a video or audio extension, resolved, in page order, once each. */
    public List<String> getMediaLinks() {
        Set<String> links = new LinkedHashSet<>();
        Matcher m = LINK.matcher(html);
        while (m.find()) {
            String link = resolve(m.group(1) != null ? m.group(1) : m.group(2));
            String ext = link == null ? "" : extension(link);
            if (VIDEO_EXTENSIONS.contains(ext) || AUDIO_EXTENSIONS.contains(ext)) {
                links.add(link);
            }
        }
        return new ArrayList<>(links);
    }

    /** The rel="next" link of the page, or null. */
    public String getNextPageUrl() {
        Matcher m = TAG.matcher(html);
        while (m.find()) {
            String rel = attr(m.group(), "rel");
            if (rel != null && rel.toLowerCase().matches("(.*\\s)?next(\\s.*)?") && !"meta".equalsIgnoreCase(m.group(1))) {
                String next = resolve(attr(m.group(), "href"));
                if (next != null) {
                    return next;
                }
            }
        }
        return null;
    }

    /**
     * The page's <a> links to other http(s) pages (not media files, not this page, not the next
     * page), once each: link URL to {name, thumbnail or null}. The name is the link text, else the
     * alt of an image inside it, else the URL.
     */
    public Map<String, String[]> getPageLinks() {
        Map<String, String[]> links = new LinkedHashMap<>();
        String self = url.replaceAll("#.*$", "");
        String next = getNextPageUrl();
        Matcher m = ANCHOR.matcher(html);
        while (m.find()) {
            String link = resolve(attr(" " + m.group(1), "href"));
            if (link == null || !link.startsWith("http") || links.containsKey(link)) {
                continue;
            }
            String ext = extension(link);
            if (link.replaceAll("#.*$", "").equals(self) || link.equals(next)
                    || VIDEO_EXTENSIONS.contains(ext) || AUDIO_EXTENSIONS.contains(ext)) {
                continue;
            }
            String name = text(m.group(2));
            String thumbnail = null;
            Matcher img = IMG.matcher(m.group(2));
            if (img.find()) {
                thumbnail = resolve(attr(img.group(), "src"));
                if (name.isEmpty() && attr(img.group(), "alt") != null) {
                    name = text(attr(img.group(), "alt"));
                }
            }
            links.put(link, new String[]{name.isEmpty() ? link : name, thumbnail});
        }
        return links;
    }

    /** Lower-case extension of the URL path's last part; "" when it has none. */
    public static String extension(String link) {
        String path = link.replaceAll("[?#].*$", "");
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot >= 0 ? name.substring(dot + 1).toLowerCase() : "";
    }

    /** The last part of the URL's path (the file name). */
    public static String fileName(String link) {
        String path = link.replaceAll("[?#].*$", "");
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private String resolve(String reference) {
        if (reference == null || reference.trim().isEmpty()) {
            return null;
        }
        HttpUrl base = HttpUrl.parse(url);
        HttpUrl resolved = base == null ? HttpUrl.parse(reference.trim()) : base.resolve(unescape(reference.trim()));
        return resolved == null ? null : resolved.toString();
    }

    private static String attr(String tag, String name) {
        Matcher m = Pattern.compile("\\s" + name + "\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s>]+))", FLAGS).matcher(tag);
        if (!m.find()) {
            return null;
        }
        return unescape(m.group(1) != null ? m.group(1) : m.group(2) != null ? m.group(2) : m.group(3));
    }

    /** Tags removed, entities decoded, white space collapsed. */
    private static String text(String fragment) {
        return unescape(fragment.replaceAll("<[^>]*>", " ")).replaceAll("\\s+", " ").trim();
    }

    private static String unescape(String s) {
        Matcher m = Pattern.compile("&(#x[0-9a-fA-F]+|#[0-9]+|amp|lt|gt|quot|apos|nbsp);").matcher(s);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            String entity = m.group(1);
            String value;
            if (entity.startsWith("#x")) {
                value = new String(Character.toChars(Integer.parseInt(entity.substring(2), 16)));
            } else if (entity.startsWith("#")) {
                value = new String(Character.toChars(Integer.parseInt(entity.substring(1))));
            } else {
                value = entity.equals("amp") ? "&" : entity.equals("lt") ? "<" : entity.equals("gt") ? ">"
                        : entity.equals("quot") ? "\"" : entity.equals("apos") ? "'" : " ";
            }
            m.appendReplacement(out, Matcher.quoteReplacement(value));
        }
        m.appendTail(out);
        return out.toString();
    }
}
