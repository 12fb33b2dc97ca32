// Stand-in for a DLNA media renderer (a TV or box on the network) for the SimpleDLNA stand-in: there is no such device here, so this one runs on this machine.
// It is an HTTP server on loopback that keeps what it is told (media URL, play/pause/stop, seek,
// volume), lets the position advance in real time while playing, and answers position and
// transport state. Told to load a media URL, it fetches it over HTTP as a TV does (its first
// bytes and its length); one it can't fetch leaves no media. It does not decode media, so every
// media it is given is taken to last the duration passed to the constructor.
//
// Start from a test:   StandInRenderer r = new StandInRenderer("Living Room TV", 0, 300).start();
//                      System.setProperty(StandInRenderer.RENDERERS_PROPERTY, r.getAddress());
// Start from a shell:  java -cp <app classes and jars> com.ykbjson.lib.screening.renderer.StandInRenderer [port] [name] [durationSeconds]
//                      (prints the dlna.renderers=127.0.0.1:<port> setting for the app; port 0 = any free port)
// DLNAManager.startBrowser() finds the renderers listed (comma-separated host:port) in the system
// property dlna.renderers; an empty or missing property finds none.
//
// Protocol (JSON, UTF-8):
//   GET  /description -> {"udn", "friendlyName", "deviceType"}
//   POST /control {"action": <name>, ...arguments} -> 200 with the action's output values, or 500
//        with {"errorCode", "errorDescription"} (UPnP codes: 401 invalid action, 402 invalid
//        args, 701 transition not available).
//   Actions: SetAVTransportURI {uri, mediaId, mediaName, mediaType} (716 resource not found when
//   the uri can't be fetched), Play {speed}, Pause, Stop,
//   Seek {target "HH:MM:SS"}, SetVolume {volume 0..100}, GetVolume -> {volume},
//   GetPositionInfo -> {track, trackDuration, trackURI, relTime, absTime, transportState},
//   GetTransportInfo -> {transportState, speed}.
package com.ykbjson.lib.screening.renderer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.fourthline.cling.model.ModelUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.LongSupplier;

public class StandInRenderer {

    /** The system property DLNAManager reads the renderer addresses from. */
    public static final String RENDERERS_PROPERTY = "dlna.renderers";
    public static final String PATH_DESCRIPTION = "/description";
    public static final String PATH_CONTROL = "/control";
    public static final String DEVICE_TYPE = "urn:schemas-upnp-org:device:MediaRenderer:1";

    public static final String STATE_NO_MEDIA = "NO_MEDIA_PRESENT";
    public static final String STATE_STOPPED = "STOPPED";
    public static final String STATE_PLAYING = "PLAYING";
    public static final String STATE_PAUSED = "PAUSED_PLAYBACK";

    public static final int ERROR_INVALID_ACTION = 401;
    public static final int ERROR_INVALID_ARGS = 402;
    public static final int ERROR_TRANSITION_NOT_AVAILABLE = 701;
    public static final int ERROR_RESOURCE_NOT_FOUND = 716;

    /** How much of a media it fetches on load, as a TV reads a file's head. */
    public static final int HEAD_BYTES = 64 * 1024;
    private static final int TIMEOUT_MS = 3000;

    private final String friendlyName;
    private final int requestedPort;
    private final long mediaDurationSeconds;
    private final LongSupplier clockMillis;
    private final String udn;

    private HttpServer server;
    private ExecutorService serverExecutor;
    /** The port taken by the last start, taken again by the next. */
    private int lastPort;

    // Transport state, guarded by this.
    private String mediaUri;
    private String mediaId;
    private String mediaName;
    private int mediaType;
    private byte[] mediaHead;
    private long mediaLength;
    private String transportState = STATE_NO_MEDIA;
    private double speed = 1;
    /** Position in ms at anchorTime; while playing the position advances from there. */
    private long anchorPositionMs;
    private long anchorTime;
    private int volume = 50;

    public StandInRenderer(String friendlyName, int port, long mediaDurationSeconds) {
        this(friendlyName, port, mediaDurationSeconds, System::currentTimeMillis);
    }

    /**
     * @param clockMillis the clock the playing position advances by (tests may pass their own)
     */
    public StandInRenderer(String friendlyName, int port, long mediaDurationSeconds, LongSupplier clockMillis) {
        this.friendlyName = friendlyName;
        this.requestedPort = port;
        this.mediaDurationSeconds = mediaDurationSeconds;
        this.clockMillis = clockMillis;
        this.udn = "uuid:" + UUID.nameUUIDFromBytes(("StandInRenderer:" + friendlyName).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Starts answering on 127.0.0.1. After {@link #stop()} it may be started again; it then takes
     * the same port again, so it comes back as the same device at the same address.
     */
    public synchronized StandInRenderer start() throws IOException {
        if (server != null) {
            return this;
        }
        int port = lastPort > 0 ? lastPort : requestedPort;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PATH_DESCRIPTION, this::handleDescription);
        server.createContext(PATH_CONTROL, this::handleControl);
        serverExecutor = Executors.newFixedThreadPool(2, r -> {
            Thread t = new Thread(r, "stand-in-renderer");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(serverExecutor);
        server.start();
        lastPort = server.getAddress().getPort();
        return this;
    }

    /**
     * Stops answering (the device is gone from the network); what it was told is kept.
     */
    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            serverExecutor.shutdownNow();
            server = null;
            serverExecutor = null;
        }
    }

    public synchronized boolean isRunning() {
        return server != null;
    }

    public synchronized int getPort() {
        return lastPort;
    }

    /** "127.0.0.1:port", the form the dlna.renderers setting lists. */
    public String getAddress() {
        return InetAddress.getLoopbackAddress().getHostAddress() + ":" + getPort();
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public String getUdn() {
        return udn;
    }

    public synchronized String getMediaUri() {
        return mediaUri;
    }

    public synchronized String getMediaId() {
        return mediaId;
    }

    public synchronized String getMediaName() {
        return mediaName;
    }

    public synchronized int getMediaType() {
        return mediaType;
    }

    /** The first bytes fetched from the media URL on load (up to {@link #HEAD_BYTES}). */
    public synchronized byte[] getMediaHead() {
        return mediaHead;
    }

    /** The media's length in bytes, as its server gave it on load. */
    public synchronized long getMediaLength() {
        return mediaLength;
    }

    public synchronized String getTransportState() {
        positionMs();
        return transportState;
    }

    public synchronized double getSpeed() {
        return speed;
    }

    public synchronized int getVolume() {
        return volume;
    }

    public synchronized long getPositionSeconds() {
        return positionMs() / 1000;
    }

    public long getMediaDurationSeconds() {
        return mediaDurationSeconds;
    }

    // ---------------------------------------------------------------- transport

    /**
     * The current position; reaching the end while playing stops the transport there.
     */
    private long positionMs() {
        if (!STATE_PLAYING.equals(transportState)) {
            return anchorPositionMs;
        }
        long now = clockMillis.getAsLong();
        long position = anchorPositionMs + (long) ((now - anchorTime) * speed);
        long duration = mediaDurationSeconds * 1000;
        if (duration > 0 && position >= duration) {
            anchorPositionMs = duration;
            anchorTime = now;
            transportState = STATE_STOPPED;
            return duration;
        }
        return Math.max(0, position);
    }

    private void setPosition(long positionMs) {
        anchorPositionMs = positionMs;
        anchorTime = clockMillis.getAsLong();
    }

    private synchronized JsonObject perform(JsonObject request) throws ActionError {
        String action = string(request, "action");
        JsonObject out = new JsonObject();
        if (action == null) {
            throw new ActionError(ERROR_INVALID_ACTION, "Invalid Action");
        }
        switch (action) {
            case "SetAVTransportURI": {
                String uri = string(request, "uri");
                if (uri == null || uri.isEmpty()) {
                    throw new ActionError(ERROR_INVALID_ARGS, "Invalid Args: uri");
                }
                try {
                    fetchHead(uri);
                } catch (IOException | RuntimeException e) {
                    mediaUri = null;
                    mediaHead = null;
                    transportState = STATE_NO_MEDIA;
                    setPosition(0);
                    throw new ActionError(ERROR_RESOURCE_NOT_FOUND, "Resource not found: " + uri + " (" + e + ")");
                }
                mediaUri = uri;
                mediaId = string(request, "mediaId");
                mediaName = string(request, "mediaName");
                mediaType = request.has("mediaType") ? request.get("mediaType").getAsInt() : 0;
                transportState = STATE_STOPPED;
                speed = 1;
                setPosition(0);
                break;
            }
            case "Play": {
                requireMedia();
                double newSpeed = request.has("speed") ? request.get("speed").getAsDouble() : 1;
                if (newSpeed <= 0) {
                    throw new ActionError(ERROR_INVALID_ARGS, "Invalid Args: speed");
                }
                long position = positionMs();
                if (mediaDurationSeconds > 0 && position >= mediaDurationSeconds * 1000) {
                    position = 0;
                }
                speed = newSpeed;
                transportState = STATE_PLAYING;
                setPosition(position);
                break;
            }
            case "Pause": {
                requireMedia();
                long position = positionMs();
                if (!STATE_PLAYING.equals(transportState)) {
                    throw new ActionError(ERROR_TRANSITION_NOT_AVAILABLE, "Transition not available: " + transportState);
                }
                transportState = STATE_PAUSED;
                setPosition(position);
                break;
            }
            case "Stop": {
                if (mediaUri != null) {
                    transportState = STATE_STOPPED;
                }
                setPosition(0);
                break;
            }
            case "Seek": {
                requireMedia();
                String target = string(request, "target");
                if (target == null || !target.matches("\\+?\\d+:\\d{1,2}:\\d{1,2}(\\.\\d+)?")) {
                    throw new ActionError(ERROR_INVALID_ARGS, "Invalid Args: target " + target);
                }
                positionMs();
                long seconds = ModelUtil.fromTimeString(target);
                if (mediaDurationSeconds > 0) {
                    seconds = Math.min(seconds, mediaDurationSeconds);
                }
                setPosition(seconds * 1000);
                break;
            }
            case "SetVolume": {
                if (!request.has("volume")) {
                    throw new ActionError(ERROR_INVALID_ARGS, "Invalid Args: volume");
                }
                int v = request.get("volume").getAsInt();
                if (v < 0 || v > 100) {
                    throw new ActionError(ERROR_INVALID_ARGS, "Invalid Args: volume " + v);
                }
                volume = v;
                break;
            }
            case "GetVolume":
                out.addProperty("volume", volume);
                break;
            case "GetPositionInfo": {
                long position = positionMs();
                boolean hasMedia = mediaUri != null;
                out.addProperty("track", hasMedia ? 1 : 0);
                out.addProperty("trackDuration", ModelUtil.toTimeString(hasMedia ? mediaDurationSeconds : 0));
                out.addProperty("trackURI", hasMedia ? mediaUri : "");
                out.addProperty("relTime", ModelUtil.toTimeString(position / 1000));
                out.addProperty("absTime", ModelUtil.toTimeString(position / 1000));
                out.addProperty("transportState", transportState);
                break;
            }
            case "GetTransportInfo":
                positionMs();
                out.addProperty("transportState", transportState);
                out.addProperty("speed", speed);
                break;
            default:
                throw new ActionError(ERROR_INVALID_ACTION, "Invalid Action: " + action);
        }
        return out;
    }

    /**
     * Opens the media URL as a TV does: asks for its first HEAD_BYTES and keeps them and its length.
     */
    private void fetchHead(String uri) throws IOException {
        URLConnection opened = new URL(uri).openConnection();
        if (!(opened instanceof HttpURLConnection)) {
            throw new IOException("not an http URL");
        }
        HttpURLConnection connection = (HttpURLConnection) opened;
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        connection.setRequestProperty("Range", "bytes=0-" + (HEAD_BYTES - 1));
        try {
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK && status != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("HTTP " + status);
            }
            String range = connection.getHeaderField("Content-Range");
            long length = status == HttpURLConnection.HTTP_PARTIAL
                    ? Long.parseLong(range.substring(range.lastIndexOf('/') + 1)) : connection.getContentLengthLong();
            try (InputStream in = connection.getInputStream()) {
                mediaHead = in.readNBytes(HEAD_BYTES);
            }
            mediaLength = length;
        } finally {
            connection.disconnect();
        }
    }

    private void requireMedia() throws ActionError {
        if (mediaUri == null) {
            throw new ActionError(ERROR_TRANSITION_NOT_AVAILABLE, "Transition not available: " + STATE_NO_MEDIA);
        }
    }

    private static String string(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    // ---------------------------------------------------------------- HTTP

    private void handleDescription(HttpExchange exchange) throws IOException {
        JsonObject description = new JsonObject();
        description.addProperty("udn", udn);
        description.addProperty("friendlyName", friendlyName);
        description.addProperty("deviceType", DEVICE_TYPE);
        respond(exchange, 200, description);
    }

    private void handleControl(HttpExchange exchange) throws IOException {
        if (!"POST".equalsIgnoreCase(exchange.getRequestMethod())) {
            respond(exchange, 405, error(ERROR_INVALID_ACTION, "POST only"));
            return;
        }
        JsonObject request;
        try (InputStream in = exchange.getRequestBody()) {
            request = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            respond(exchange, 500, error(ERROR_INVALID_ARGS, "Invalid Args: " + e.getMessage()));
            return;
        }
        try {
            respond(exchange, 200, perform(request));
        } catch (ActionError e) {
            respond(exchange, 500, error(e.code, e.getMessage()));
        } catch (RuntimeException e) {
            respond(exchange, 500, error(ERROR_INVALID_ARGS, "Invalid Args: " + e.getMessage()));
        }
    }

    private static JsonObject error(int code, String description) {
        JsonObject o = new JsonObject();
        o.addProperty("errorCode", code);
        o.addProperty("errorDescription", description);
        return o;
    }

    private static void respond(HttpExchange exchange, int status, JsonObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static final class ActionError extends Exception {
        final int code;

        ActionError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        String name = args.length > 1 ? args[1] : "Stand-in Renderer";
        long duration = args.length > 2 ? Long.parseLong(args[2]) : 600;
        StandInRenderer renderer = new StandInRenderer(name, port, duration).start();
        System.out.println(RENDERERS_PROPERTY + "=" + renderer.getAddress());
        Thread.currentThread().join();
    }
}
