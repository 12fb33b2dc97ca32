// Stand-in for the app's backend (the API behind net/XPlayerApiClient, ParseApiClient and
// VideoSubApiClient), which can't be reached here. It serves the same paths on this machine and
// answers in the {code, message, data} shape the app reads, doing the work itself from what is
// posted to it and from the data files in its data folder.
// Start: java -cp <app classes and jars> standin.backend.BackendServer [port] [data dir]; the app is
// pointed at it by the system property xplayer.api.origin=http://127.0.0.1:<port>.
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class BackendServer {
    /** The system property that points the app's three API clients at this server. */
    public static final String ORIGIN_PROPERTY = "xplayer.api.origin";

    private final Gson gson = new Gson();
    private final File dataDir;
    private final HttpServer server;
    private final Map<String, JsonObject> devices = Collections.synchronizedMap(new LinkedHashMap<>());
    private final List<JsonObject> events = Collections.synchronizedList(new ArrayList<>());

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

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JsonObject body = body(exchange);
        Object data;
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
            default:
                send(exchange, 404, response(404, "no such path: " + path, null));
                return;
        }
        send(exchange, 200, response(200, "success", data));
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
        return JsonParser.parseString(new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8));
    }

    private JsonObject response(int code, String message, Object data) {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.addProperty("message", message);
        out.add("data", gson.toJsonTree(data));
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
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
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
