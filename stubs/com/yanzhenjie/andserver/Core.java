// Stand-in for com.yanzhenjie.andserver 1.x (AndServer, not served on Maven Central): the server on HttpCore's ServerBootstrap.
package com.yanzhenjie.andserver;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.andserver.annotation.RequestMapping;
import com.yanzhenjie.andserver.website.Website;

import org.apache.httpcore.ConnectionClosedException;
import org.apache.httpcore.HttpException;
import org.apache.httpcore.HttpRequest;
import org.apache.httpcore.HttpResponse;
import org.apache.httpcore.HttpStatus;
import org.apache.httpcore.config.SocketConfig;
import org.apache.httpcore.entity.ContentType;
import org.apache.httpcore.entity.StringEntity;
import org.apache.httpcore.impl.bootstrap.HttpServer;
import org.apache.httpcore.impl.bootstrap.ServerBootstrap;
import org.apache.httpcore.protocol.HttpContext;
import org.apache.httpcore.protocol.HttpRequestHandler;

import java.io.IOException;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

final class Core implements Server, HttpRequestHandler {
    private final InetAddress inetAddress;
    private final int port;
    private final Website website;
    private final Map<String, RequestHandler> handlers;
    private final ServerListener listener;
    private volatile HttpServer httpServer;
    private volatile boolean running;

    private Core(Builder builder) {
        inetAddress = builder.inetAddress;
        port = builder.port;
        website = builder.website;
        handlers = new LinkedHashMap<>(builder.handlers);
        listener = builder.listener;
    }

    @Override
    public void startup() {
        if (running) return;
        new Thread(() -> {
            try {
                HttpServer server = ServerBootstrap.bootstrap()
                        .setLocalAddress(inetAddress)
                        .setListenerPort(port)
                        .setSocketConfig(SocketConfig.custom().setSoReuseAddress(true).setTcpNoDelay(true).build())
                        .setServerInfo("AndServer/1.x")
                        .registerHandler("*", this)
                        .setExceptionLogger(e -> {
                            if (!(e instanceof SocketException || e instanceof SocketTimeoutException
                                    || e instanceof ConnectionClosedException)) e.printStackTrace();
                        })
                        .create();
                server.start();
                httpServer = server;
                running = true;
                post(() -> listener.onStarted());
            } catch (Exception e) {
                post(() -> listener.onError(e));
            }
        }, "AndServer").start();
    }

    @Override
    public InetAddress getInetAddress() {
        HttpServer server = httpServer;
        return server != null ? server.getInetAddress() : inetAddress;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void shutdown() {
        HttpServer server = httpServer;
        if (!running || server == null) return;
        new Thread(() -> {
            server.shutdown(3, TimeUnit.SECONDS);
            httpServer = null;
            running = false;
            post(() -> listener.onStopped());
        }, "AndServer-shutdown").start();
    }

    private void post(Runnable callback) {
        if (listener != null) new Handler(Looper.getMainLooper()).post(callback);
    }

    /** Dispatches a request: a registered path (exactly, or followed by "/..."), else the website, else 404. */
    @Override
    public void handle(HttpRequest request, HttpResponse response, HttpContext context) throws HttpException, IOException {
        String path = request.getRequestLine().getUri();
        int query = path.indexOf('?');
        if (query >= 0) path = path.substring(0, query);
        RequestHandler handler = null;
        for (Map.Entry<String, RequestHandler> entry : handlers.entrySet()) {
            if (path.equals(entry.getKey()) || path.startsWith(entry.getKey() + "/")) {
                handler = entry.getValue();
                break;
            }
        }
        if (handler == null && website != null && website.intercept(request, context)) handler = website;
        if (handler == null) {
            response.setStatusCode(HttpStatus.SC_NOT_FOUND);
            response.setEntity(new StringEntity("The requested URL " + path + " was not found on this server.", ContentType.TEXT_PLAIN));
            return;
        }
        RequestMethod[] allowed = allowedMethods(handler);
        String method = request.getRequestLine().getMethod();
        boolean allowedMethod = allowed == null;
        StringBuilder allow = new StringBuilder();
        for (int i = 0; allowed != null && i < allowed.length; i++) {
            allowedMethod |= allowed[i].name().equalsIgnoreCase(method);
            allow.append(i == 0 ? "" : ", ").append(allowed[i].name());
        }
        if (!allowedMethod) {
            response.setStatusCode(HttpStatus.SC_METHOD_NOT_ALLOWED);
            response.setHeader("Allow", allow.toString());
            response.setEntity(new StringEntity("The request method " + method + " is not supported for " + path + ".", ContentType.TEXT_PLAIN));
            return;
        }
        handler.handle(request, response, context);
    }

    /** The methods named by @RequestMapping on the handler's handle(), or null when it accepts any. */
    private static RequestMethod[] allowedMethods(RequestHandler handler) {
        try {
            RequestMapping mapping = handler.getClass()
                    .getMethod("handle", HttpRequest.class, HttpResponse.class, HttpContext.class)
                    .getAnnotation(RequestMapping.class);
            return mapping == null ? null : mapping.method();
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    static final class Builder implements Server.Builder {
        private InetAddress inetAddress;
        private int port = 8080;
        private Website website;
        private final Map<String, RequestHandler> handlers = new LinkedHashMap<>();
        private ServerListener listener;

        @Override
        public Server.Builder inetAddress(InetAddress inetAddress) {
            this.inetAddress = inetAddress;
            return this;
        }

        @Override
        public Server.Builder port(int port) {
            this.port = port;
            return this;
        }

        @Override
        public Server.Builder website(Website website) {
            this.website = website;
            return this;
        }

        @Override
        public Server.Builder registerHandler(String path, RequestHandler handler) {
            handlers.put(path, handler);
            return this;
        }

        @Override
        public Server.Builder listener(ServerListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        public Server build() {
            return new Core(this);
        }
    }
}
