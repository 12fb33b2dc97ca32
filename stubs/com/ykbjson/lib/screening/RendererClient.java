// Stand-in for the SimpleDLNA "screening" library (com.ykbjson.lib.screening, JitPack only, not on Maven Central; the real one also needs Cling and Jetty): finds the stand-in renderers and controls them over HTTP.
package com.ykbjson.lib.screening;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ykbjson.lib.screening.renderer.StandInRenderer;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.types.DeviceType;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The HTTP side of the renderer protocol described in {@link StandInRenderer}. Blocking: call it
 * off the main thread.
 */
final class RendererClient {

    private static final int TIMEOUT_MS = 3000;

    /** The renderer answered an action with an error. */
    static final class ActionFailure extends Exception {
        final int code;

        ActionFailure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private RendererClient() {
    }

    /**
     * Asks the renderer at "host:port" for its description.
     *
     * @throws IOException when nothing answers there, or the answer is not a device description
     */
    static Device describe(String address) throws IOException {
        JsonObject description = get(address, StandInRenderer.PATH_DESCRIPTION);
        if (description == null || !description.has("udn")) {
            throw new IOException("No device description at " + address);
        }
        return new Device(description.get("udn").getAsString(),
                DeviceType.valueOf(text(description, "deviceType")),
                text(description, "friendlyName"), address);
    }

    /**
     * Sends one action; returns its output values.
     *
     * @throws IOException    when the renderer does not answer (it is gone)
     * @throws ActionFailure when it answers with an error
     */
    static JsonObject control(String address, JsonObject action) throws IOException, ActionFailure {
        HttpURLConnection connection = open(address, StandInRenderer.PATH_CONTROL);
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(action.toString().getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            JsonObject body = read(status < 400 ? connection.getInputStream() : connection.getErrorStream());
            if (status != HttpURLConnection.HTTP_OK) {
                int code = body != null && body.has("errorCode") ? body.get("errorCode").getAsInt() : status;
                String message = body != null ? text(body, "errorDescription") : null;
                throw new ActionFailure(code, message != null ? message : "HTTP " + status);
            }
            return body != null ? body : new JsonObject();
        } finally {
            connection.disconnect();
        }
    }

    private static JsonObject get(String address, String path) throws IOException {
        HttpURLConnection connection = open(address, path);
        try {
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status + " from " + address + path);
            }
            return read(connection.getInputStream());
        } finally {
            connection.disconnect();
        }
    }

    private static HttpURLConnection open(String address, String path) throws IOException {
        String base = address.startsWith("http://") || address.startsWith("https://") ? address : "http://" + address;
        HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        connection.setUseCaches(false);
        return connection;
    }

    private static JsonObject read(InputStream in) throws IOException {
        if (in == null) {
            return null;
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = stream.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            String text = bytes.toString("UTF-8");
            if (text.trim().isEmpty()) {
                return null;
            }
            JsonElement element = JsonParser.parseString(text);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            throw new IOException("Unreadable answer: " + e.getMessage(), e);
        }
    }

    static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
