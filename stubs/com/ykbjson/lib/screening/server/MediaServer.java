// Stand-in for the web server the SimpleDLNA "screening" library runs on the device (the real one serves with Jetty): it serves the local files cast to a renderer over HTTP (GET, HEAD, Range with 206) on HttpCore's ServerBootstrap.
package com.ykbjson.lib.screening.server;

import org.apache.httpcore.Header;
import org.apache.httpcore.HttpRequest;
import org.apache.httpcore.HttpResponse;
import org.apache.httpcore.HttpStatus;
import org.apache.httpcore.entity.AbstractHttpEntity;
import org.apache.httpcore.entity.ContentType;
import org.apache.httpcore.entity.InputStreamEntity;
import org.apache.httpcore.entity.StringEntity;
import org.apache.httpcore.impl.bootstrap.HttpServer;
import org.apache.httpcore.impl.bootstrap.ServerBootstrap;
import org.apache.httpcore.protocol.HttpContext;
import org.apache.httpcore.protocol.HttpRequestHandler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves local files to renderers: {@link #url} gives the http URL a renderer fetches a file at,
 * on the device's address that faces the renderer (one server per such address, started with its
 * first file). Paths are "/n/name", n the file's number here.
 */
public final class MediaServer implements HttpRequestHandler {

    private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");
    private static final Map<InetAddress, MediaServer> servers = new HashMap<>();
    private static final List<File> files = new ArrayList<>();

    private final HttpServer server;

    private MediaServer(InetAddress address) throws IOException {
        server = ServerBootstrap.bootstrap().setLocalAddress(address).setListenerPort(0)
                .setServerInfo("MediaServer").registerHandler("*", this).create();
        server.start();
    }

    /**
     * The URI to hand the renderer at "host:port" for the media: an http(s) URL as it is, a local
     * file path as the URL this device serves the file at.
     */
    public static synchronized String url(String uri, String rendererAddress) throws IOException {
        if (uri.startsWith("http://") || uri.startsWith("https://")) {
            return uri;
        }
        InetAddress local;
        try (DatagramSocket route = new DatagramSocket()) {
            // Connecting a datagram socket sends nothing; it picks the address the renderer is reached from.
            route.connect(InetAddress.getByName(rendererAddress.substring(0, rendererAddress.lastIndexOf(':'))), 9);
            local = route.getLocalAddress();
        }
        MediaServer server = servers.get(local);
        if (server == null) {
            server = new MediaServer(local);
            servers.put(local, server);
        }
        File file = new File(uri);
        if (!files.contains(file)) {
            files.add(file);
        }
        return "http://" + local.getHostAddress() + ":" + server.server.getLocalPort() + "/" + files.indexOf(file)
                + "/" + URLEncoder.encode(file.getName(), "UTF-8").replace("+", "%20");
    }

    private static synchronized File file(String path) {
        String[] parts = path.split("/");
        return parts.length == 3 && parts[1].matches("\\d{1,9}") && Integer.parseInt(parts[1]) < files.size()
                ? files.get(Integer.parseInt(parts[1])) : null;
    }

    @Override
    public void handle(HttpRequest request, HttpResponse response, HttpContext context) {
        String method = request.getRequestLine().getMethod();
        if (!"GET".equals(method) && !"HEAD".equals(method)) {
            response.setStatusCode(HttpStatus.SC_METHOD_NOT_ALLOWED);
            response.setHeader("Allow", "GET, HEAD");
            return;
        }
        File file = file(request.getRequestLine().getUri().split("\\?")[0]);
        if (file == null || !file.isFile()) {
            response.setStatusCode(HttpStatus.SC_NOT_FOUND);
            response.setEntity(new StringEntity("Not found", ContentType.TEXT_PLAIN));
            return;
        }
        long length = file.length();
        long start = 0;
        long end = length - 1;
        response.setHeader("Accept-Ranges", "bytes");
        Header range = request.getFirstHeader("Range");
        Matcher m = range == null ? null : RANGE.matcher(range.getValue().trim());
        if (m != null && m.matches() && !(m.group(1).isEmpty() && m.group(2).isEmpty())) {
            if (m.group(1).isEmpty()) {
                start = Math.max(0, length - Long.parseLong(m.group(2)));
            } else {
                start = Long.parseLong(m.group(1));
                end = m.group(2).isEmpty() ? end : Math.min(end, Long.parseLong(m.group(2)));
            }
            if (start > end) {
                response.setStatusCode(HttpStatus.SC_REQUESTED_RANGE_NOT_SATISFIABLE);
                response.setHeader("Content-Range", "bytes */" + length);
                return;
            }
            response.setStatusCode(HttpStatus.SC_PARTIAL_CONTENT);
            response.setHeader("Content-Range", "bytes " + start + "-" + end + "/" + length);
        }
        String type = URLConnection.guessContentTypeFromName(file.getName());
        response.setEntity(new Part(file, start, end - start + 1, type != null ? type : "application/octet-stream"));
    }

    /** Bytes of a file, read when sent (a HEAD answer only gives their length). */
    private static final class Part extends AbstractHttpEntity {
        private final File file;
        private final long start;
        private final long count;

        Part(File file, long start, long count, String type) {
            this.file = file;
            this.start = start;
            this.count = count;
            setContentType(type);
        }

        @Override
        public boolean isRepeatable() {
            return true;
        }

        @Override
        public long getContentLength() {
            return count;
        }

        @Override
        public InputStream getContent() throws IOException {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            writeTo(bytes);
            return new ByteArrayInputStream(bytes.toByteArray());
        }

        @Override
        public void writeTo(OutputStream out) throws IOException {
            FileInputStream in = new FileInputStream(file);
            in.getChannel().position(start);
            new InputStreamEntity(in, count).writeTo(out);
        }

        @Override
        public boolean isStreaming() {
            return false;
        }
    }
}
