// Stand-in for the app's backend (the API behind net/XPlayerApiClient, ParseApiClient and
// VideoSubApiClient), which can't be reached here. It serves the same paths on this machine and
// answers in the {code, message, data} shape the app reads, doing the work itself from what is
// posted to it and from the data files in its data folder (where "{origin}" stands for this server's
// own address). It also serves the pages and media files that its recommendations link (/pages/...).
// Start: java [-Dxplayer.backend.media=<media folder>] -cp <app classes and jars> standin.backend.BackendServer
// [port] [data dir]; the app is pointed at it by the system property xplayer.api.origin=http://127.0.0.1:<port>.
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {
    /** The system property that points the app's three API clients at this server. */
    public static final String ORIGIN_PROPERTY = "xplayer.api.origin";
    /** The system property naming a folder whose files /pages/... also serves (media made at run time). */
    public static final String MEDIA_PROPERTY = "xplayer.backend.media";

    private static final int FLAGS = Pattern.CASE_INSENSITIVE | Pattern.DOTALL;
    private static final Pattern TITLE = Pattern.compile("<title[^>]*>(.*?)</title>", FLAGS);
    private static final Pattern LINK = Pattern.compile("\\s(?:href|src)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)')", FLAGS);
    private static final Pattern META = Pattern.compile("<meta\\s[^>]*>", FLAGS);
    private static final Pattern SIZE = Pattern.compile("(?<!\\d)(\\d{3,4})x(\\d{3,4})(?!\\d)");
    private static final Pattern LABEL = Pattern.compile("(?<!\\d)(\\d{3,4})[pP](\\d{2})?(?![a-zA-Z])");
    private static final Pattern KBPS = Pattern.compile("(?<!\\d)(\\d{2,3})\\s?k(?:bps)?(?![a-zA-Z])", Pattern.CASE_INSENSITIVE);
    private static final Set<String> VIDEO_EXTENSIONS = new HashSet<>(Arrays.asList("mp4", "m4v", "webm", "3gp", "m3u8"));
    private static final Set<String> AUDIO_EXTENSIONS = new HashSet<>(Arrays.asList("m4a", "mp3", "opus", "ogg", "weba"));
    /** NewPipe's format names, which NewPipeStream.getFormat turns back into extensions. */
    private static final Map<String, String> NEWPIPE_FORMATS = new HashMap<>();

    static {
        String[][] names = {{"mp4", "MPEG-4"}, {"m4v", "MPEG-4"}, {"m3u8", "MPEG-4"}, {"3gp", "3GPP"}, {"webm", "WebM"},
                {"m4a", "m4a"}, {"weba", "WebM"}, {"mp3", "MP3"}, {"opus", "opus"}, {"ogg", "ogg"}};
        for (String[] name : names) {
            NEWPIPE_FORMATS.put(name[0], name[1]);
        }
    }

    private final Gson gson = new Gson();
    private final File dataDir;
    private final HttpServer server;
    private final Map<String, JsonObject> devices = Collections.synchronizedMap(new LinkedHashMap<>());
    private final List<JsonObject> events = Collections.synchronizedList(new ArrayList<>());
    private final List<JsonObject> feedback = Collections.synchronizedList(new ArrayList<>());
    private final AtomicLong feedbackIds = new AtomicLong();
    private volatile File mediaDir = System.getProperty(MEDIA_PROPERTY) == null ? null : new File(System.getProperty(MEDIA_PROPERTY));

    public BackendServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
    }

    /** A server on a free loopback port over the shipped data folder. */
    public static BackendServer startDefault() throws IOException {
        BackendServer backend = new BackendServer(0, new File("stubs/standin/backend/data"));
        backend.start();
        return backend;
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String origin() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Devices registered through equip/add, by equipmentNum. */
    public Map<String, JsonObject> devices() {
        return devices;
    }

    /** Usage events posted to buriedpoint/operate, in arrival order. */
    public List<JsonObject> events() {
        return events;
    }

    /** Feedback posted to vdsfeedback/add, in arrival order. */
    public List<JsonObject> feedback() {
        return feedback;
    }

    /** A folder whose files /pages/... serves next to data/pages (tests make their media there). */
    public void setMediaDir(File mediaDir) {
        this.mediaDir = mediaDir;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            route(exchange);
        } catch (IOException | RuntimeException e) {
            send(exchange, 500, response(500, String.valueOf(e), null));
        }
    }

    private void route(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/pages/")) {
            File page = new File(new File(dataDir, "pages"), path.substring("/pages/".length()));
            sendFile(exchange, page.isFile() || mediaDir == null ? page : new File(mediaDir, path.substring("/pages/".length())));
            return;
        }
        if (path.startsWith("/subtitles/download/")) {
            sendFile(exchange, new File(new File(dataDir, "subtitles"), path.substring("/subtitles/download/".length())));
            return;
        }
        Map<String, String> query = query(exchange);
        JsonObject body = body(exchange);
        Object data;
        if (path.startsWith("/api/dlp/dlp_parser/")) {
            // The page URL comes Base64-encoded as the last path part (standard or URL-safe alphabet).
            String encoded = path.substring("/api/dlp/dlp_parser/".length()).replace('-', '+').replace('_', '/');
            parsed(exchange, new String(Base64.getDecoder().decode(encoded.trim()), StandardCharsets.UTF_8), true);
            return;
        }
        switch (path) {
            case "/api/vds/equip/add":
                devices.put(String.valueOf(body.has("equipmentNum") ? body.get("equipmentNum").getAsString() : null), body);
                data = null;
                break;
            case "/api/vds/buriedpoint/operate":
                events.add(body);
                data = null;
                break;
            case "/api/vds/auditMode/getModeByVersion":
                // This answer is the whole bean: the mode flag is its data, the switches beside it.
                JsonObject mode = readData("mode.json").getAsJsonObject();
                mode.addProperty("code", 200);
                mode.addProperty("message", "success");
                send(exchange, 200, mode);
                return;
            case "/api/vds/position/getPositionInfo":
                data = position(exchange.getRemoteAddress().getAddress().getHostAddress());
                break;
            case "/api/vds/strategy/recommendation/new/two":
                data = recommendation();
                break;
            case "/api/vds/strategy/download/new":
                data = jsConfigs();
                break;
            case "/api/vds/version/management/versionInfo":
                data = versionInfo(query.get("versionNum"));
                break;
            case "/api/vds/website/getWebsiteList":
                data = websites(query.get("webUrl"));
                break;
            case "/api/vds/vdsfeedback/add":
                if (!body.has("content") || body.get("content").getAsString().trim().isEmpty()) {
                    send(exchange, 200, response(400, "content is required", null));
                    return;
                }
                addFeedback(body);
                data = null;
                break;
            case "/api/vds/vdsfeedback/list":
                data = feedbackList(query);
                break;
            case "/api/vds/newPipeExtractor/getWebsiteList":
                parsed(exchange, query.get("url"), false);
                return;
            case "/subtitles_language":
                data = readData("subtitle_languages.json");
                break;
            case "/subtitles_datas":
                data = searchSubtitles(body);
                break;
            default:
                send(exchange, 404, response(404, "no such path: " + path, null));
                return;
        }
        send(exchange, 200, response(200, "success", data));
    }

    /**
     * The classify tabs in dictSort order, each item tagged with its tab's dictValue, and the
     * featured list (choicenessList) made of every item marked isChoiceness 1.
     */
    private JsonObject recommendation() throws IOException {
        JsonObject out = readData("recommend.json").getAsJsonObject();
        List<JsonObject> classifies = new ArrayList<>();
        for (JsonElement classify : out.getAsJsonArray("classifyList")) {
            classifies.add(classify.getAsJsonObject());
        }
        classifies.sort(Comparator.comparingInt(c -> c.get("dictSort").getAsInt()));
        JsonArray sorted = new JsonArray();
        JsonArray choiceness = new JsonArray();
        for (JsonObject classify : classifies) {
            for (JsonElement item : classify.getAsJsonArray("list")) {
                item.getAsJsonObject().addProperty("classify", classify.get("dictValue").getAsString());
                if (item.getAsJsonObject().has("isChoiceness") && item.getAsJsonObject().get("isChoiceness").getAsInt() == 1) {
                    choiceness.add(item);
                }
            }
            sorted.add(classify);
        }
        out.add("classifyList", sorted);
        out.add("choicenessList", choiceness);
        return out;
    }

    /** The per-site configs; each site's operations go out as the JSON text the app parses. */
    private JsonArray jsConfigs() throws IOException {
        JsonArray configs = readData("jsconfig.json").getAsJsonArray();
        for (JsonElement config : configs) {
            JsonObject site = config.getAsJsonObject();
            if (site.get("webOperate").isJsonObject()) {
                site.addProperty("webOperate", site.get("webOperate").toString());
            }
        }
        return configs;
    }

    /**
     * The newest version; upgradeNoticeFlag is 1 when it is newer than the caller's versionNum,
     * upgradeForceFlag 1 when the caller's version is below forceBelow.
     */
    private JsonObject versionInfo(String callerVersion) throws IOException {
        JsonObject info = readData("version.json").getAsJsonObject();
        String caller = callerVersion == null ? "0" : callerVersion;
        JsonElement forceBelow = info.remove("forceBelow");
        info.addProperty("upgradeNoticeFlag", compareVersions(info.get("version").getAsString(), caller) > 0 ? 1 : 0);
        info.addProperty("upgradeForceFlag", forceBelow != null && compareVersions(caller, forceBelow.getAsString()) < 0 ? 1 : 0);
        return info;
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && x[i].matches("\\d+") ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && y[i].matches("\\d+") ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    /** The known sites whose address contains the typed text, ignoring case; all of them for no text. */
    private List<String> websites(String typed) throws IOException {
        String needle = typed == null ? "" : typed.trim().toLowerCase(Locale.ROOT);
        List<String> found = new ArrayList<>();
        for (JsonElement site : readData("websites.json").getAsJsonArray()) {
            if (site.getAsString().toLowerCase(Locale.ROOT).contains(needle)) {
                found.add(site.getAsString());
            }
        }
        return found;
    }

    private void addFeedback(JsonObject body) {
        JsonObject item = new JsonObject();
        item.addProperty("id", feedbackIds.incrementAndGet());
        item.addProperty("feedbackType", body.has("feedbackType") ? body.get("feedbackType").getAsInt() : 1);
        item.addProperty("content", body.get("content").getAsString());
        if (body.has("url")) {
            item.addProperty("url", body.get("url").getAsString());
        }
        item.addProperty("createTime", System.currentTimeMillis());
        item.addProperty("replyTime", 0);
        item.addProperty("reply", "");
        item.addProperty("readFlag", 0);
        item.addProperty("equipmentNum", body.has("equipmentNum") ? body.get("equipmentNum").getAsString() : "");
        feedback.add(item);
    }

    /**
     * The caller's device's feedback, newest first; count is their total. pageNum (from 1) and
     * pageSize cut one page when both are given, otherwise the whole list comes.
     */
    private JsonObject feedbackList(Map<String, String> query) {
        List<JsonObject> mine = new ArrayList<>();
        synchronized (feedback) {
            for (JsonObject item : feedback) {
                if (!query.containsKey("equipmentNum") || query.get("equipmentNum").equals(item.get("equipmentNum").getAsString())) {
                    mine.add(item);
                }
            }
        }
        mine.sort(Comparator.comparingLong((JsonObject item) -> item.get("createTime").getAsLong())
                .thenComparingLong(item -> item.get("id").getAsLong()).reversed());
        int from = 0;
        int to = mine.size();
        if (query.containsKey("pageNum") && query.containsKey("pageSize")) {
            int size = Integer.parseInt(query.get("pageSize"));
            from = Math.min(mine.size(), Math.max(0, Integer.parseInt(query.get("pageNum")) - 1) * size);
            to = Math.min(mine.size(), from + size);
        }
        JsonObject out = new JsonObject();
        out.addProperty("count", mine.size());
        out.add("list", gson.toJsonTree(mine.subList(from, to)));
        return out;
    }

    /**
     * Answers a parse request with the media files the page links: as NewPipeData (videoStreams /
     * audioStreams) or, for dlp, as DlpData (formats). A page that can't be read gives code 500.
     */
    private void parsed(HttpExchange exchange, String pageUrl, boolean dlp) throws IOException {
        String html;
        try {
            html = fetch(pageUrl);
        } catch (IOException | IllegalArgumentException e) {
            send(exchange, 200, response(500, "page not readable: " + pageUrl + " (" + e.getClass().getSimpleName() + ")", null));
            return;
        }
        Matcher title = TITLE.matcher(html);
        String name = title.find() ? title.group(1).replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim() : fileName(pageUrl);
        String duration = meta(html, "og:video:duration", "video:duration");
        String thumbnail = meta(html, "og:image");
        JsonObject data = new JsonObject();
        JsonArray videos = new JsonArray();
        JsonArray audios = new JsonArray();
        for (String link : mediaLinks(pageUrl, html)) {
            JsonObject file = dlp ? dlpFormat(link) : newPipeStream(link);
            (AUDIO_EXTENSIONS.contains(extension(link)) ? audios : videos).add(file);
        }
        if (dlp) {
            data.addProperty("title", name);
            data.addProperty("availability", "public");
            videos.addAll(audios);
            data.add("formats", videos);
        } else {
            data.addProperty("name", name);
            data.addProperty("url", pageUrl);
            data.addProperty("privacy", "PUBLIC");
            data.add("videoStreams", videos);
            data.add("audioStreams", audios);
        }
        data.addProperty(dlp ? "thumbnail" : "thumbnailUrl", thumbnail == null ? "" : new URL(new URL(pageUrl), thumbnail).toString());
        data.addProperty("duration", duration != null && duration.trim().matches("\\d+") ? Long.parseLong(duration.trim()) : 0);
        send(exchange, 200, response(200, "success", data));
    }

    private static String fetch(String pageUrl) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(pageUrl).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(10000);
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }

    /** The size a HEAD request reports for the file, or 0 when none is given. */
    private static long headSize(String link) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(link).openConnection();
            connection.setRequestMethod("HEAD");
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            try {
                return connection.getResponseCode() < 400 ? Math.max(0, connection.getContentLengthLong()) : 0;
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /** Every href/src that ends in a video or audio extension, resolved against the page, once each. */
    private static List<String> mediaLinks(String pageUrl, String html) throws IOException {
        Set<String> links = new LinkedHashSet<>();
        Matcher m = LINK.matcher(html);
        while (m.find()) {
            String reference = (m.group(1) != null ? m.group(1) : m.group(2)).replace("&amp;", "&").trim();
            String ext = reference.isEmpty() ? "" : extension(reference);
            if (VIDEO_EXTENSIONS.contains(ext) || AUDIO_EXTENSIONS.contains(ext)) {
                links.add(new URL(new URL(pageUrl), reference).toString());
            }
        }
        return new ArrayList<>(links);
    }

    /** content of the first <meta> whose property or name is one of names; null when none. */
    private static String meta(String html, String... names) {
        Matcher m = META.matcher(html);
        while (m.find()) {
            String key = attr(m.group(), "property") != null ? attr(m.group(), "property") : attr(m.group(), "name");
            if (key != null && Arrays.asList(names).contains(key.toLowerCase(Locale.ROOT))) {
                return attr(m.group(), "content");
            }
        }
        return null;
    }

    private static String attr(String tag, String name) {
        Matcher m = Pattern.compile("\\s" + name + "\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)')", FLAGS).matcher(tag);
        return m.find() ? (m.group(1) != null ? m.group(1) : m.group(2)) : null;
    }

    /** {width, height, fps} from a name like "1280x720", "720p" or "1080p60"; zeros when it has none. */
    private static int[] videoSize(String file) {
        Matcher m = SIZE.matcher(file);
        if (m.find()) {
            return new int[]{Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), 0};
        }
        m = LABEL.matcher(file);
        if (m.find()) {
            return new int[]{0, Integer.parseInt(m.group(1)), m.group(2) != null ? Integer.parseInt(m.group(2)) : 0};
        }
        return new int[]{0, 0, 0};
    }

    /** kbit/s from a name like "theme_128k.mp3"; 0 when it has none. */
    private static int kbps(String file) {
        Matcher m = KBPS.matcher(file);
        return m.find() ? Integer.parseInt(m.group(1)) : 0;
    }

    private JsonObject newPipeStream(String link) {
        String file = fileName(link);
        String ext = extension(link);
        long size = headSize(link);
        JsonObject stream = new JsonObject();
        stream.addProperty("id", file);
        stream.addProperty("content", link);
        stream.addProperty("isUrl", true);
        stream.addProperty("format", NEWPIPE_FORMATS.get(ext));
        stream.addProperty("deliveryMethod", "m3u8".equals(ext) ? "HLS" : "PROGRESSIVE_HTTP");
        stream.addProperty("fileSize", size > 0 ? formatFileSize(size) : "");
        if (AUDIO_EXTENSIONS.contains(ext)) {
            stream.addProperty("averageBitrate", kbps(file));
            stream.addProperty("bitrate", kbps(file) * 1000);
        } else {
            int[] wh = videoSize(file);
            stream.addProperty("width", wh[0]);
            stream.addProperty("height", wh[1]);
            stream.addProperty("fps", wh[2]);
            stream.addProperty("resolution", wh[1] > 0 ? wh[1] + "p" + (wh[2] > 0 ? wh[2] : "") : "");
            stream.addProperty("videoOnly", false);
        }
        return stream;
    }

    private JsonObject dlpFormat(String link) throws IOException {
        String file = fileName(link);
        String ext = extension(link);
        boolean audio = AUDIO_EXTENSIONS.contains(ext);
        JsonObject format = new JsonObject();
        format.addProperty("url", link);
        format.addProperty("ext", ext);
        format.addProperty("protocol", "m3u8".equals(ext) ? "m3u8_native" : new URL(link).getProtocol());
        format.addProperty("filesize", headSize(link));
        if (audio) {
            format.addProperty("resolution", "audio only");
            format.addProperty("format", file + " - audio only");
            format.addProperty("vcodec", "none");
            format.addProperty("video_ext", "none");
            format.addProperty("audio_ext", ext);
            format.addProperty("abr", kbps(file));
        } else {
            int[] wh = videoSize(file);
            String resolution = wh[0] > 0 ? wh[0] + "x" + wh[1] : wh[1] > 0 ? wh[1] + "p" : "";
            format.addProperty("height", wh[1]);
            format.addProperty("resolution", resolution);
            format.addProperty("format", file + (resolution.isEmpty() ? "" : " - " + resolution));
            format.addProperty("format_note", wh[1] > 0 ? wh[1] + "p" : "");
            format.addProperty("video_ext", ext);
            format.addProperty("audio_ext", "none");
        }
        return format;
    }

    private static String formatFileSize(long size) {
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.2fKB", size / 1024.0);
        } else if (size < 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.2fMB", size / (1024.0 * 1024));
        }
        return String.format(Locale.US, "%.2fGB", size / (1024.0 * 1024 * 1024));
    }

    /** Lower-case extension of the link's last path part; "" when it has none. */
    private static String extension(String link) {
        String name = fileName(link);
        int dot = name.lastIndexOf('.');
        return dot >= 0 ? name.substring(dot + 1).toLowerCase(Locale.ROOT) : "";
    }

    private static String fileName(String link) {
        String path = link.replaceAll("[?#].*$", "").replaceAll("/+$", "");
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * Subtitle search. Files in data/subtitles are named "movie_name.language.srt". For each entry
     * of the asked language, a file matches when its language is the entry's value (or spare
     * value) and its movie name is found by the entry's movie_name (all words of one are words of
     * the other, ignoring case and punctuation) or by movie_hash through data/subtitles/hashes.json
     * (hash as CommonUtils.getFileFingerprint makes it, to movie name). Each entry with matches
     * gives one result whose down_url is this server's download route.
     */
    private List<JsonObject> searchSubtitles(JsonObject request) throws IOException {
        List<JsonObject> results = new ArrayList<>();
        if (!request.has("data") || !request.get("data").isJsonArray()) {
            return results;
        }
        String language = request.has("language") ? request.get("language").getAsString() : "";
        JsonObject hashes = readData("subtitles/hashes.json").getAsJsonObject();
        File[] files = new File(dataDir, "subtitles").listFiles((dir, file) -> file.endsWith(".srt"));
        Arrays.sort(files);
        for (JsonElement element : request.getAsJsonArray("data")) {
            JsonObject entry = element.getAsJsonObject();
            String typed = string(entry, "movie_name");
            String hashed = hashes.has(string(entry, "movie_hash")) ? hashes.get(string(entry, "movie_hash")).getAsString() : null;
            JsonArray found = new JsonArray();
            for (File file : files) {
                String[] parts = file.getName().substring(0, file.getName().length() - ".srt".length()).split("\\.");
                String fileLanguage = parts.length > 1 ? parts[parts.length - 1] : "";
                String movie = String.join(".", Arrays.copyOf(parts, Math.max(1, parts.length - 1)));
                boolean languageMatch = fileLanguage.equalsIgnoreCase(string(entry, "value")) || fileLanguage.equalsIgnoreCase(string(entry, "spare_value"));
                if (languageMatch && (sameWords(typed, movie) || movie.equals(hashed))) {
                    JsonObject src = new JsonObject();
                    src.addProperty("down_url", origin() + "/subtitles/download/" + URLEncoder.encode(file.getName(), "UTF-8").replace("+", "%20"));
                    src.addProperty("subtitle_title", file.getName());
                    src.addProperty("subtitle_language", language);
                    found.add(src);
                }
            }
            if (found.size() > 0) {
                JsonObject result = new JsonObject();
                result.addProperty("language", language);
                result.addProperty("language_vlaue", string(entry, "value"));
                result.addProperty("movie_name", typed);
                result.addProperty("site", string(entry, "site"));
                result.add("subtitle_list", found);
                results.add(result);
            }
        }
        return results;
    }

    private static String string(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : "";
    }

    /** Whether all words of one name are words of the other ("Big Buck Bunny 720p.mp4" and "big_buck_bunny"). */
    private static boolean sameWords(String a, String b) {
        List<String> x = words(a);
        List<String> y = words(b);
        return !x.isEmpty() && !y.isEmpty() && (x.containsAll(y) || y.containsAll(x));
    }

    private static List<String> words(String name) {
        List<String> out = new ArrayList<>();
        for (String word : name.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")) {
            if (!word.isEmpty()) {
                out.add(word);
            }
        }
        return out;
    }

    private JsonObject position(String ip) throws IOException {
        JsonObject found = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : readData("positions.json").getAsJsonObject().entrySet()) {
            if (ip.startsWith(entry.getKey())) {
                found = entry.getValue().getAsJsonObject().deepCopy();
                break;
            }
        }
        found.addProperty("ip", ip);
        return found;
    }

    private JsonElement readData(String name) throws IOException {
        String text = new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8);
        return JsonParser.parseString(text.replace("{origin}", origin()));
    }

    private JsonObject response(int code, String message, Object data) {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.addProperty("message", message);
        out.add("data", gson.toJsonTree(data));
        return out;
    }

    private static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> out = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    out.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return out;
    }

    private static JsonObject body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            if (text.trim().startsWith("{")) {
                return JsonParser.parseString(text).getAsJsonObject();
            }
            return new JsonObject();
        }
    }

    private static void send(HttpExchange exchange, int status, JsonElement json) throws IOException {
        byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        if ("HEAD".equals(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * A file with its type; HEAD gives only its size, and a "Range: bytes=a-b" (or "a-") request
     * gets that part with 206.
     */
    private static void sendFile(HttpExchange exchange, File file) throws IOException {
        if (!file.isFile() || Arrays.asList(file.getPath().split("[/\\\\]")).contains("..")) {
            send(exchange, 404, new JsonObject());
            return;
        }
        long length = file.length();
        long start = 0;
        long end = length - 1;
        int status = 200;
        String range = exchange.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range.trim());
        if (m != null && m.matches() && Long.parseLong(m.group(1)) < length) {
            start = Long.parseLong(m.group(1));
            end = m.group(2).isEmpty() ? end : Math.min(end, Long.parseLong(m.group(2)));
            status = 206;
            exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + length);
        }
        exchange.getResponseHeaders().set("Content-Type", contentType(file.getName()));
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        if ("HEAD".equals(exchange.getRequestMethod())) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(end - start + 1));
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(status, end - start + 1);
        try (RandomAccessFile in = new RandomAccessFile(file, "r"); OutputStream out = exchange.getResponseBody()) {
            in.seek(start);
            byte[] buffer = new byte[8192];
            long left = end - start + 1;
            int read;
            while (left > 0 && (read = in.read(buffer, 0, (int) Math.min(buffer.length, left))) > 0) {
                out.write(buffer, 0, read);
                left -= read;
            }
        }
    }

    private static String contentType(String name) {
        switch (extension(name)) {
            case "html": return "text/html; charset=utf-8";
            case "srt": return "application/x-subrip; charset=utf-8";
            case "mp4": case "m4v": return "video/mp4";
            case "webm": return "video/webm";
            case "3gp": return "video/3gpp";
            case "m3u8": return "application/vnd.apple.mpegurl";
            case "m4a": return "audio/mp4";
            case "mp3": return "audio/mpeg";
            case "opus": case "ogg": return "audio/ogg";
            case "apk": return "application/vnd.android.package-archive";
            default: return "application/octet-stream";
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File data = new File(args.length > 1 ? args[1] : "stubs/standin/backend/data");
        BackendServer backend = new BackendServer(port, data);
        backend.start();
        System.out.println("backend stand-in on " + backend.origin() + " (" + ORIGIN_PROPERTY + ")");
    }
}
