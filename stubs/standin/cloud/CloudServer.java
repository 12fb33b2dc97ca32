// Stand-in for the file APIs of the four cloud drives the app signs in to, which can't be reached here:
// Dropbox API v2 (files/list_folder, list_folder/continue, files/download), Google Drive API v3 (files list
// with q, orderBy and fields; files/{id} and its alt=media content), Microsoft Graph v1.0 OneDrive items
// (me/drive, root, children, items/{id}, items/{id}/content) and the Box Content API 2.0 (folders/{id},
// folders/{id}/items, files/{id}/content). It serves one folder of this machine to each SDK in the JSON shape
// that SDK reads, on 127.0.0.1; file content honours "Range: bytes=a-b" (or "a-") with 206, so downloads resume.
// Any bearer token is taken (the stood-in sign-ins make their own); Drive honours the OAuth scope a token
// carries after its last "." (URL-safe Base64), as Drive does: drive.file alone reaches only the files the
// app made or opened, none here. Start: in-process from tests with
// CloudServer.start(folder) and pointApp(), which sets the xplayer.cloud.* system properties; by hand:
// java -cp <app classes and jars> standin.cloud.CloudServer <folder> [port], which prints those properties.
package standin.cloud;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves one local folder over loopback HTTP to the four SDKs. handle checks for a non-empty
 * bearer token and routes by path prefix. Each provider's handler then answers its list, metadata
 * and download calls straight from the file system. All four share one table of item numbers,
 * handed out on first sight and kept while the server runs, so an item keeps its id across calls.
 * Unlike the real services, it keeps no change history: every answer reflects the folder as it is
 * at that moment.
 */
public class CloudServer {
    /** The settings (system properties) the app reads, as module/clouddisk/base/CloudSettings names them. */
    public static final String LOCAL_SIGN_IN = "xplayer.cloud.localSignIn";
    public static final String DROPBOX_BASE_URL = "xplayer.cloud.dropbox.baseUrl";
    public static final String DRIVE_ROOT_URL = "xplayer.cloud.drive.rootUrl";
    public static final String GRAPH_SERVICE_ROOT = "xplayer.cloud.graph.serviceRoot";
    public static final String BOX_BASE_URL = "xplayer.cloud.box.baseUrl";

    private static final String FOLDER_MIME = "application/vnd.google-apps.folder";
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");
    private static final String QUOTED = "'((?:[^'\\\\]|\\\\.)*)'";
    private static final Pattern DRIVE_CLAUSE = Pattern.compile("\\s*(?:(mimeType|name)\\s*(=|!=)\\s*" + QUOTED
            + "|" + QUOTED + "\\s+in\\s+parents|trashed\\s*=\\s*(true|false))\\s*");
    private static final Pattern DRIVE_AND = Pattern.compile("and\\b", Pattern.CASE_INSENSITIVE);
    private static final Pattern FIELDS = Pattern.compile("files\\(([^)]*)\\)");

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final File root;
    private final HttpServer server;
    /** Every item gets a number the first time it is listed; the served folder itself is 0. */
    private final Map<String, String> numbers = new ConcurrentHashMap<>();
    private final Map<String, File> files = new ConcurrentHashMap<>();
    private final AtomicLong nextNumber = new AtomicLong();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private volatile CountDownLatch hold;

    public CloudServer(File folder, int port) throws IOException {
        root = folder.getCanonicalFile();
        number(root);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
    }

    /** A server of the folder on a free loopback port, started. */
    public static CloudServer start(File folder) throws IOException {
        CloudServer server = new CloudServer(folder, 0);
        server.start();
        return server;
    }

    public void start() {
        server.start();
    }

    public void stop() {
        releaseDownloads();
        server.stop(0);
    }

    public String origin() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The settings that point the app's four SDKs here and complete their sign-in locally. */
    public Map<String, String> settings() {
        Map<String, String> settings = new LinkedHashMap<>();
        settings.put(LOCAL_SIGN_IN, "true");
        settings.put(DROPBOX_BASE_URL, origin() + "/dropbox");
        settings.put(DRIVE_ROOT_URL, origin() + "/drive/");
        settings.put(GRAPH_SERVICE_ROOT, origin() + "/graph/v1.0");
        settings.put(BOX_BASE_URL, origin() + "/box/2.0");
        return settings;
    }

    /** Sets the settings as system properties of this process (the app runs in it). */
    public void pointApp() {
        settings().forEach(System::setProperty);
    }

    /** The requests served so far, as "METHOD path" plus " Range: ..." when one was asked. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** From now on, file content stops after its first half until releaseDownloads. */
    public void holdDownloads() {
        hold = new CountDownLatch(1);
    }

    public void releaseDownloads() {
        CountDownLatch latch = hold;
        hold = null;
        if (latch != null) latch.countDown();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String range = exchange.getRequestHeaders().getFirst("Range");
        requests.add(exchange.getRequestMethod() + " " + path + (range == null ? "" : " Range: " + range));
        try {
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            boolean signed = auth != null && auth.startsWith("Bearer ") && auth.length() > "Bearer ".length();
            if (path.startsWith("/dropbox/2/")) {
                if (!signed) {
                    sendJson(exchange, 401, dropboxError("invalid_access_token", null));
                } else {
                    dropbox(exchange, path.substring("/dropbox/2/".length()));
                }
            } else if (path.startsWith("/drive/drive/v3/")) {
                if (!signed) {
                    sendJson(exchange, 401, driveError(401, "Request is missing required authentication credential."));
                } else {
                    drive(exchange, path.substring("/drive/drive/v3/".length()));
                }
            } else if (path.startsWith("/graph/v1.0/")) {
                if (!signed) {
                    sendJson(exchange, 401, graphError("InvalidAuthenticationToken", "Access token is empty."));
                } else {
                    graph(exchange, path.substring("/graph/v1.0/".length()));
                }
            } else if (path.startsWith("/box/2.0/")) {
                if (!signed) {
                    exchange.getResponseHeaders().set("WWW-Authenticate", "Bearer realm=\"Service\", error=\"invalid_request\"");
                    send(exchange, 401, "application/json", new byte[0]);
                } else {
                    box(exchange, path.substring("/box/2.0/".length()));
                }
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException | RuntimeException e) {
            JsonObject error = new JsonObject();
            error.addProperty("error", String.valueOf(e));
            sendJson(exchange, 500, error);
        }
    }

    // ---- the served folder ----

    /** The item's number, given on first sight. */
    private String number(File file) {
        String key = file.getPath();
        String number = numbers.get(key);
        if (number == null) {
            synchronized (numbers) {
                number = numbers.get(key);
                if (number == null) {
                    number = String.valueOf(nextNumber.getAndIncrement());
                    files.put(number, file);
                    numbers.put(key, number);
                }
            }
        }
        return number;
    }

    /** The item with this number, or null when there is none (any more). */
    private File file(String number) {
        File file = number == null ? null : files.get(number);
        return file != null && file.exists() ? file : null;
    }

    /** The item at a path below the folder ("" or "/" is the folder itself), or null. */
    private File atPath(String path) throws IOException {
        File file = new File(root, path.startsWith("/") ? path.substring(1) : path).getCanonicalFile();
        boolean inside = file.equals(root) || file.getPath().startsWith(root.getPath() + File.separator);
        return inside && file.exists() ? file : null;
    }

    private List<File> children(File folder) {
        File[] list = folder.listFiles();
        if (list == null) return new ArrayList<>();
        List<File> children = new ArrayList<>(Arrays.asList(list));
        children.sort(Comparator.comparing(File::getName));
        return children;
    }

    /** Every item below the folder, depth first. */
    private List<File> everything(File folder) {
        List<File> all = new ArrayList<>();
        for (File child : children(folder)) {
            all.add(child);
            if (child.isDirectory()) all.addAll(everything(child));
        }
        return all;
    }

    /** "/a/b.mp4" for a file below the folder, "" for the folder itself. */
    private String displayPath(File file) {
        if (file.equals(root)) return "";
        return file.getPath().substring(root.getPath().length()).replace(File.separatorChar, '/');
    }

    private static String mimeType(File file) {
        String name = file.getName().toLowerCase(Locale.ROOT);
        String extension = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "";
        switch (extension) {
            case "mp4": case "m4v": return "video/mp4";
            case "mkv": return "video/x-matroska";
            case "webm": return "video/webm";
            case "avi": return "video/x-msvideo";
            case "mov": return "video/quicktime";
            case "3gp": return "video/3gpp";
            case "txt": return "text/plain";
            case "jpg": case "jpeg": return "image/jpeg";
            case "png": return "image/png";
            default: return "application/octet-stream";
        }
    }

    private static String time(File file, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(file.lastModified()));
    }

    // ---- Dropbox API v2 ----

    private void dropbox(HttpExchange exchange, String endpoint) throws IOException {
        switch (endpoint) {
            case "files/list_folder": {
                JsonObject arg = readJson(exchange);
                String path = arg.has("path") ? arg.get("path").getAsString() : "";
                File folder = dropboxItem(path);
                if (folder == null || !folder.isDirectory()) {
                    sendJson(exchange, 409, dropboxError("path", folder == null ? "not_found" : "not_folder"));
                    return;
                }
                JsonObject result = new JsonObject();
                JsonArray entries = new JsonArray();
                // The recursive and limit arguments of list_folder are not read. Only direct
                // children come back, all in one answer, where real Dropbox lists the whole
                // subtree when recursive is true and pages long folders through has_more.
                for (File child : children(folder)) entries.add(dropboxMetadata(child));
                result.add("entries", entries);
                result.addProperty("cursor", Base64.getUrlEncoder().encodeToString(("list:" + displayPath(folder)).getBytes(StandardCharsets.UTF_8)));
                result.addProperty("has_more", false);
                sendJson(exchange, 200, result);
                return;
            }
            case "files/list_folder/continue": {
                // Every listing comes whole, so what follows a cursor is nothing.
                JsonObject arg = readJson(exchange);
                // Real Dropbox answers continue with the changes made since the cursor. Here,
                // items added or removed after a listing show up only in a new list_folder call.
                JsonObject result = new JsonObject();
                result.add("entries", new JsonArray());
                result.addProperty("cursor", arg.has("cursor") ? arg.get("cursor").getAsString() : "");
                result.addProperty("has_more", false);
                sendJson(exchange, 200, result);
                return;
            }
            case "files/download": {
                String header = exchange.getRequestHeaders().getFirst("Dropbox-API-Arg");
                JsonObject arg = header == null ? new JsonObject() : JsonParser.parseString(header).getAsJsonObject();
                File file = arg.has("path") ? dropboxItem(arg.get("path").getAsString()) : null;
                if (file == null || !file.isFile()
                        || (arg.has("rev") && !arg.get("rev").getAsString().equals(dropboxRev(file)))) {
                    sendJson(exchange, 409, dropboxError("path", "not_found"));
                    return;
                }
                exchange.getResponseHeaders().set("Dropbox-API-Result", headerSafe(gson.toJson(dropboxMetadata(file))));
                sendContent(exchange, file);
                return;
            }
            default:
                send(exchange, 400, "text/plain", ("Unknown API function: " + endpoint).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A Dropbox path ("" is the root, "/a/b") or "id:<n>". */
    private File dropboxItem(String path) throws IOException {
        if (path.startsWith("id:")) return file(path.substring(3));
        // Paths are resolved by the file system, so whether letter case matters depends on it,
        // whereas Dropbox paths are case-insensitive.
        return atPath(path);
    }

    /** A revision in Dropbox's form: at least nine lower-case hex digits, new on every change. */
    public static String dropboxRev(File file) {
        return String.format(Locale.ROOT, "%016x", file.lastModified() * 31 + file.length());
    }

    private JsonObject dropboxMetadata(File file) {
        JsonObject metadata = new JsonObject();
        // The tag comes first: the SDK reads it before the fields to pick the type.
        metadata.addProperty(".tag", file.isDirectory() ? "folder" : "file");
        metadata.addProperty("name", file.getName());
        metadata.addProperty("path_lower", displayPath(file).toLowerCase(Locale.ROOT));
        metadata.addProperty("path_display", displayPath(file));
        metadata.addProperty("id", "id:" + number(file));
        if (file.isFile()) {
            String modified = time(file, "yyyy-MM-dd'T'HH:mm:ss'Z'");
            metadata.addProperty("client_modified", modified);
            metadata.addProperty("server_modified", modified);
            metadata.addProperty("rev", dropboxRev(file));
            metadata.addProperty("size", file.length());
            metadata.addProperty("is_downloadable", true);
        }
        return metadata;
    }

    private static JsonObject dropboxError(String tag, String subTag) {
        JsonObject error = new JsonObject();
        error.addProperty(".tag", tag);
        if (subTag != null) {
            JsonObject sub = new JsonObject();
            sub.addProperty(".tag", subTag);
            error.add(tag, sub);
        }
        JsonObject body = new JsonObject();
        body.addProperty("error_summary", tag + "/" + (subTag == null ? "" : subTag + "/") + "..");
        body.add("error", error);
        return body;
    }

    /** JSON fit for an HTTP header: everything past ASCII as \\uXXXX. */
    private static String headerSafe(String json) {
        StringBuilder out = new StringBuilder();
        for (char c : json.toCharArray()) {
            if (c > 0x7e) {
                out.append(String.format(Locale.ROOT, "\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    // ---- Google Drive API v3 ----

    private void drive(HttpExchange exchange, String endpoint) throws IOException {
        Map<String, String> query = query(exchange);
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        String scope = auth.contains(".") ? new String(Base64.getUrlDecoder().decode(auth.substring(auth.lastIndexOf('.') + 1)), StandardCharsets.UTF_8) : "";
        // drive and drive.readonly reach every file, the metadata scopes every file but its content.
        boolean content = scope.matches(".*/auth/drive(\\.readonly)?( .*)?");
        boolean seen = content || scope.matches(".*/auth/drive\\.metadata(\\.readonly)?( .*)?");
        if (endpoint.equals("files")) {
            Predicate<File> filter = driveQuery(query.get("q"));
            if (filter == null) {
                sendJson(exchange, 400, driveError(400, "Invalid Value"));
                return;
            }
            List<File> found = new ArrayList<>();
            // pageSize and pageToken are not read and no nextPageToken is sent, so every match
            // comes in one answer. Real Drive returns at most pageSize files per page.
            for (File file : everything(root)) {
                if (seen && filter.test(file)) found.add(file);
            }
            found.sort(driveOrder(query.get("orderBy")));
            List<String> fields = driveFields(query.get("fields"));
            JsonArray list = new JsonArray();
            for (File file : found) list.add(driveFile(file, fields));
            // kind and incompleteSearch are always sent, and only the files(...) part of fields is
            // honoured. Real Drive leaves out whatever fields does not name, and can also send
            // top-level fields such as nextPageToken.
            JsonObject result = new JsonObject();
            result.addProperty("kind", "drive#fileList");
            result.addProperty("incompleteSearch", false);
            result.add("files", list);
            sendJson(exchange, 200, result);
            return;
        }
        if (endpoint.startsWith("files/")) {
            String id = endpoint.substring("files/".length());
            File file = "root".equals(id) ? root : seen && id.startsWith("drv") ? file(id.substring(3)) : null;
            if (file == null) {
                sendJson(exchange, 404, driveError(404, "File not found: " + id + "."));
                return;
            }
            if ("media".equals(query.get("alt"))) {
                if (!content) {
                    sendJson(exchange, 403, driveError(403, "Request had insufficient authentication scopes."));
                    return;
                }
                if (!file.isFile()) {
                    sendJson(exchange, 403, driveError(403, "Only files with binary content can be downloaded."));
                    return;
                }
                sendContent(exchange, file);
                return;
            }
            sendJson(exchange, 200, driveFile(file, driveFields(query.get("fields"))));
            return;
        }
        sendJson(exchange, 404, driveError(404, "Not Found"));
    }

    /**
     * The clauses of a Drive query joined by "and": mimeType = / != 'x', name = / != 'x',
     * 'id' in parents, trashed = true / false. Null for anything else, which Drive refuses too.
     */
    private Predicate<File> driveQuery(String q) {
        Predicate<File> filter = file -> true;
        if (q == null || q.trim().isEmpty()) return filter;
        int pos = 0;
        // Real Drive also accepts or, not, parentheses, contains, and clauses on other fields such
        // as modifiedTime. Any of those makes this parser return null, which gives 400 here.
        Matcher clause = DRIVE_CLAUSE.matcher(q);
        Matcher and = DRIVE_AND.matcher(q);
        while (true) {
            clause.region(pos, q.length());
            if (!clause.lookingAt()) return null;
            Predicate<File> one;
            if (clause.group(1) != null) {
                String field = clause.group(1);
                String value = unquote(clause.group(3));
                Predicate<File> equal = file -> value.equals("mimeType".equals(field) ? driveMime(file) : file.getName());
                one = "=".equals(clause.group(2)) ? equal : equal.negate();
            } else if (clause.group(4) != null) {
                String parent = unquote(clause.group(4));
                one = file -> parent.equals("root") ? file.getParentFile().equals(root) : parent.equals(driveId(file.getParentFile()));
            } else {
                // Nothing served here is in the trash.
                one = "false".equals(clause.group(5)) ? file -> true : file -> false;
            }
            filter = filter.and(one);
            pos = clause.end();
            if (pos == q.length()) return filter;
            and.region(pos, q.length());
            if (!and.lookingAt()) return null;
            pos = and.end();
        }
    }

    private static String unquote(String value) {
        return value.replaceAll("\\\\(.)", "$1");
    }

    private static Comparator<File> driveOrder(String orderBy) {
        Comparator<File> order = Comparator.comparing(File::getName);
        if (orderBy == null) return order;
        List<Comparator<File>> keys = new ArrayList<>();
        for (String part : orderBy.split(",")) {
            String[] words = part.trim().split("\\s+");
            Comparator<File> key;
            switch (words[0]) {
                case "modifiedTime": key = Comparator.comparingLong(File::lastModified); break;
                case "folder": key = Comparator.comparing(file -> !file.isDirectory()); break;
                case "name": key = Comparator.comparing(File::getName); break;
                default: continue;
            }
            keys.add(words.length > 1 && "desc".equalsIgnoreCase(words[1]) ? key.reversed() : key);
        }
        for (int i = keys.size() - 1; i >= 0; i--) order = keys.get(i).thenComparing(order);
        return order;
    }

    /** The file fields asked for by "files(a, b)" (or plain "a,b"); Drive's default ones when none. */
    private static List<String> driveFields(String fields) {
        if (fields == null || fields.trim().isEmpty()) return Arrays.asList("kind", "id", "name", "mimeType");
        Matcher m = FIELDS.matcher(fields);
        String list = m.find() ? m.group(1) : fields;
        List<String> names = new ArrayList<>();
        for (String name : list.split(",")) names.add(name.trim());
        return names;
    }

    private String driveId(File file) {
        return "drv" + number(file);
    }

    /** The id Drive answers give this item of the served folder. */
    public String driveIdOf(File file) throws IOException {
        return driveId(file.getCanonicalFile());
    }

    private static String driveMime(File file) {
        return file.isDirectory() ? FOLDER_MIME : mimeType(file);
    }

    private JsonObject driveFile(File file, List<String> fields) {
        JsonObject all = new JsonObject();
        all.addProperty("kind", "drive#file");
        all.addProperty("id", driveId(file));
        all.addProperty("name", file.equals(root) ? "My Drive" : file.getName());
        all.addProperty("mimeType", driveMime(file));
        all.addProperty("trashed", false);
        JsonArray parents = new JsonArray();
        if (!file.equals(root)) parents.add(driveId(file.getParentFile()));
        all.add("parents", parents);
        // Drive sends 64-bit numbers as strings.
        if (file.isFile()) all.addProperty("size", String.valueOf(file.length()));
        all.addProperty("modifiedTime", time(file, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"));
        JsonObject out = new JsonObject();
        for (String field : fields) {
            if (all.has(field)) out.add(field, all.get(field));
        }
        return out;
    }

    private static JsonObject driveError(int code, String message) {
        return error(new JsonPrimitive(code), message);
    }

    /** Drive's and Graph's error body: {"error": {"code": ..., "message": ...}}. */
    private static JsonObject error(JsonPrimitive code, String message) {
        JsonObject error = new JsonObject();
        error.add("code", code);
        error.addProperty("message", message);
        JsonObject body = new JsonObject();
        body.add("error", error);
        return body;
    }

    // ---- Microsoft Graph v1.0, OneDrive ----

    private void graph(HttpExchange exchange, String endpoint) throws IOException {
        // Only me/drive addressing is served. Path-based forms such as root:/a/b: give 400 here,
        // though Graph accepts them. Query options such as $select, $expand and $top are never
        // read, so every item comes with the full fixed set of properties.
        String[] parts = endpoint.split("/");
        if (parts.length < 2 || !"me".equals(parts[0]) || !"drive".equals(parts[1])) {
            sendJson(exchange, 400, graphError("BadRequest", "Unsupported request: " + endpoint));
            return;
        }
        if (parts.length == 2) {
            JsonObject drive = new JsonObject();
            drive.addProperty("id", "drive0");
            drive.addProperty("driveType", "personal");
            JsonObject user = new JsonObject();
            user.addProperty("displayName", System.getProperty("user.name", "local"));
            JsonObject owner = new JsonObject();
            owner.add("user", user);
            drive.add("owner", owner);
            sendJson(exchange, 200, drive);
            return;
        }
        File item;
        int rest;
        if ("root".equals(parts[2])) {
            item = root;
            rest = 3;
        } else if ("items".equals(parts[2]) && parts.length > 3) {
            item = parts[3].startsWith("ITEM") ? file(parts[3].substring(4)) : null;
            rest = 4;
        } else {
            sendJson(exchange, 400, graphError("BadRequest", "Unsupported request: " + endpoint));
            return;
        }
        if (item == null) {
            sendJson(exchange, 404, graphError("itemNotFound", "Item not found"));
            return;
        }
        String what = parts.length > rest ? parts[rest] : "";
        switch (what) {
            case "":
                sendJson(exchange, 200, graphItem(item));
                return;
            case "children": {
                JsonArray value = new JsonArray();
                for (File child : children(item)) value.add(graphItem(child));
                JsonObject page = new JsonObject();
                // @odata.nextLink is never sent, so all children come in one page, where Graph may
                // split a large folder across pages.
                page.addProperty("@odata.context", origin() + "/graph/v1.0/$metadata#Collection(driveItem)");
                page.add("value", value);
                sendJson(exchange, 200, page);
                return;
            }
            case "content":
                if (!item.isFile()) {
                    sendJson(exchange, 404, graphError("itemNotFound", "The item has no content"));
                    return;
                }
                // Graph answers a content request with a 302 redirect to a short-lived download
                // URL. Here the bytes are sent on this request itself, with the same Range
                // handling as every other download.
                sendContent(exchange, item);
                return;
            default:
                sendJson(exchange, 400, graphError("BadRequest", "Unsupported request: " + endpoint));
        }
    }

    private String graphId(File file) {
        return "ITEM" + number(file);
    }

    private JsonObject graphItem(File file) {
        JsonObject item = new JsonObject();
        item.addProperty("id", graphId(file));
        item.addProperty("name", file.equals(root) ? "root" : file.getName());
        item.addProperty("lastModifiedDateTime", time(file, "yyyy-MM-dd'T'HH:mm:ss'Z'"));
        if (file.equals(root)) {
            item.add("root", new JsonObject());
        } else {
            JsonObject parent = new JsonObject();
            parent.addProperty("driveId", "drive0");
            parent.addProperty("driveType", "personal");
            parent.addProperty("id", graphId(file.getParentFile()));
            parent.addProperty("path", "/drive/root:" + displayPath(file.getParentFile()));
            item.add("parentReference", parent);
        }
        if (file.isDirectory()) {
            item.addProperty("size", everything(file).stream().filter(File::isFile).mapToLong(File::length).sum());
            JsonObject folder = new JsonObject();
            folder.addProperty("childCount", children(file).size());
            item.add("folder", folder);
        } else {
            item.addProperty("size", file.length());
            JsonObject facet = new JsonObject();
            facet.addProperty("mimeType", mimeType(file));
            item.add("file", facet);
        }
        return item;
    }

    private static JsonObject graphError(String code, String message) {
        return error(new JsonPrimitive(code), message);
    }

    // ---- Box Content API 2.0 ----

    private void box(HttpExchange exchange, String endpoint) throws IOException {
        String[] parts = endpoint.split("/");
        File item = parts.length > 1 ? file(parts[1]) : null;
        boolean folders = "folders".equals(parts[0]);
        if (item == null || (folders != item.isDirectory()) || !(folders || "files".equals(parts[0]))) {
            sendJson(exchange, 404, boxError(404, "not_found", "Not Found"));
            return;
        }
        if (parts.length == 2) {
            sendJson(exchange, 200, boxItem(item, true));
        } else if (folders && "items".equals(parts[2])) {
            // The fields query parameter is not read, so every entry carries the same fixed set of
            // properties, where Box would return only the fields asked for.
            Map<String, String> query = query(exchange);
            int offset = query.containsKey("offset") ? Integer.parseInt(query.get("offset")) : 0;
            // Any limit is used as given, where real Box caps it at 1000.
            int limit = query.containsKey("limit") ? Integer.parseInt(query.get("limit")) : 100;
            List<File> children = children(item);
            JsonArray entries = new JsonArray();
            for (int i = offset; i < children.size() && i < offset + limit; i++) {
                entries.add(boxItem(children.get(i), false));
            }
            JsonObject page = new JsonObject();
            page.addProperty("total_count", children.size());
            page.add("entries", entries);
            page.addProperty("offset", offset);
            page.addProperty("limit", limit);
            sendJson(exchange, 200, page);
        } else if (!folders && "content".equals(parts[2])) {
            // Box answers file content with a 302 redirect to a download URL. Here the bytes are
            // sent directly in this response.
            sendContent(exchange, item);
        } else {
            sendJson(exchange, 404, boxError(404, "not_found", "Not Found"));
        }
    }

    private JsonObject boxItem(File file, boolean full) {
        JsonObject item = new JsonObject();
        item.addProperty("type", file.isDirectory() ? "folder" : "file");
        item.addProperty("id", number(file));
        // Real Box gives each new version of an item a new etag. Here it is always "0", whatever
        // changes on disk.
        item.addProperty("etag", "0");
        item.addProperty("name", file.equals(root) ? "All Files" : file.getName());
        item.addProperty("size", file.isDirectory()
                ? everything(file).stream().filter(File::isFile).mapToLong(File::length).sum() : file.length());
        item.addProperty("modified_at", time(file, "yyyy-MM-dd'T'HH:mm:ssXXX"));
        if (file.equals(root)) {
            item.add("parent", JsonNull.INSTANCE);
        } else {
            JsonObject parent = new JsonObject();
            parent.addProperty("type", "folder");
            parent.addProperty("id", number(file.getParentFile()));
            parent.addProperty("name", file.getParentFile().equals(root) ? "All Files" : file.getParentFile().getName());
            item.add("parent", parent);
        }
        if (full && file.isDirectory()) {
            JsonObject collection = new JsonObject();
            collection.addProperty("total_count", children(file).size());
            item.add("item_collection", collection);
        }
        return item;
    }

    private static JsonObject boxError(int status, String code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("type", "error");
        error.addProperty("status", status);
        error.addProperty("code", code);
        error.addProperty("message", message);
        return error;
    }

    // ---- HTTP ----

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            query.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return query;
    }

    private static JsonObject readJson(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            JsonElement json = body.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(body);
            return json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
        }
    }

    private void sendJson(HttpExchange exchange, int status, JsonElement json) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", gson.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A file's bytes, or the part a "Range: bytes=a-b" (or "a-") asks for with 206. */
    private void sendContent(HttpExchange exchange, File file) throws IOException {
        long length = file.length();
        long start = 0;
        long end = length - 1;
        int status = 200;
        String range = exchange.getRequestHeaders().getFirst("Range");
        // Only a single "bytes=a-b" or "bytes=a-" range is understood. A suffix range such as
        // "bytes=-500", or a list of ranges, both of which HTTP allows, fails the match, and the
        // whole file is sent with 200.
        Matcher m = range == null ? null : RANGE.matcher(range.trim());
        if (m != null && m.matches()) {
            start = Long.parseLong(m.group(1));
            if (start >= length) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + length);
                send(exchange, 416, "text/plain", new byte[0]);
                return;
            }
            end = m.group(2).isEmpty() ? end : Math.min(end, Long.parseLong(m.group(2)));
            status = 206;
            exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + length);
        }
        exchange.getResponseHeaders().set("Content-Type", mimeType(file));
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        long count = end - start + 1;
        exchange.sendResponseHeaders(status, count == 0 ? -1 : count);
        try (RandomAccessFile in = new RandomAccessFile(file, "r"); OutputStream out = exchange.getResponseBody()) {
            in.seek(start);
            byte[] buffer = new byte[8192];
            long left = count;
            long held = count / 2;
            int read;
            while (left > 0 && (read = in.read(buffer, 0, (int) Math.min(buffer.length, left))) > 0) {
                out.write(buffer, 0, read);
                left -= read;
                CountDownLatch latch = hold;
                // No real service stalls mid-body. While a hold is set, sending pauses once half
                // the bytes are out. Because hold is read again after every chunk of up to 8 KB,
                // each further chunk waits up to 60 seconds more until releaseDownloads clears it.
                if (latch != null && count - left >= held) {
                    out.flush();
                    latch.await(60, TimeUnit.SECONDS);
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: CloudServer <folder> [port]");
            System.exit(2);
        }
        CloudServer server = new CloudServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8090);
        server.start();
        System.out.println("cloud drives stand-in on " + server.origin() + " serving " + server.root);
        server.settings().forEach((key, value) -> System.out.println("  -D" + key + "=" + value));
    }
}
