package com.weltatra.xplayer.download;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weltatra.xplayer.utils.YToast;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sg.weltatra.ffmpeg.MixFileService;

/** What the download tests share: media made with ffmpeg, a loopback file server, and the services Android would run. */
final class DownloadRun {
    private static final Map<Class<?>, Service> services = new HashMap<>();

    private DownloadRun() {
    }

    /** Runs ffmpeg (quietly, overwriting) and fails on a nonzero exit. */
    static void ffmpeg(String... args) throws Exception {
        List<String> command = new ArrayList<>(List.of("ffmpeg", "-y", "-loglevel", "error"));
        command.addAll(List.of(args));
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String log = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (process.waitFor() != 0) {
            throw new IOException("ffmpeg failed: " + log);
        }
    }

    /** The kinds of stream ("video", "audio") in the file, as ffprobe lists them, once each. */
    static String streams(File file) throws Exception {
        Process process = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "stream=codec_type",
                "-of", "csv=p=0", file.getPath()).redirectErrorStream(true).start();
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
        process.waitFor();
        return String.join(",", new LinkedHashSet<>(List.of(out.split("\\s+"))));
    }

    /** The first TextView under root showing exactly text, or null. */
    static View viewWithText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row of the list that shows the text, or null. */
    static View rowWithText(RecyclerView rows, String text) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (viewWithText(rows.getChildAt(i), text) != null) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Starts every service the app asked for (Context.startService) the way Android would: one
     * instance per class, created once, each intent handed to onStartCommand.
     */
    static void runStartedServices() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        int id = 1;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            Intent start = intent;
            Service service = services.computeIfAbsent(classOf(start), type ->
                    Robolectric.buildService(type.asSubclass(Service.class), start).create().get());
            service.onStartCommand(start, 0, id++);
        }
    }

    /** Lets Context.bindService reach MixFileService's binder, as Android's service binding does. */
    static void bindableMixService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, MixFileService.class);
        MixFileService service = Robolectric.buildService(MixFileService.class, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, MixFileService.class), service.onBind(intent));
    }

    /**
     * What a new app process starts with: no services yet, and the download manager (a process-wide
     * singleton that outlives a Robolectric test) without the cores, listeners and parse queue of an
     * earlier test, whose task ids the new database hands out again.
     */
    static void freshProcess() throws Exception {
        services.clear();
        DownloadManager manager = DownloadManager.getInstance();
        ((Map<?, ?>) field("cores").get(manager)).clear();
        ((List<?>) field("listeners").get(manager)).clear();
        field("parsingManager").set(manager, null);
        // YToast drops a text shown again within a second; an earlier test's toast is not this run's
        Field last = YToast.class.getDeclaredField("lastMessage");
        last.setAccessible(true);
        last.set(null, "");
    }

    private static Field field(String name) throws NoSuchFieldException {
        Field field = DownloadManager.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Serves the files of a folder on 127.0.0.1 (HTTP/1.1, one request per connection), with Range
     * requests answered 206. Each response is sent in 8 KB pieces, pausing pauseMillis after each
     * unless it starts at byte 0, and holding a ranged response not at byte 0 after its first piece
     * while hold is set (held counts them); a path in failOnce has its first ranged response broken off (the
     * connection closed) after that many bytes; status, when set, answers every request,
     * ignoreRanges answers Range requests 200 with the whole file, and refuseAgent refuses the
     * clients it names.
     */
    static final class MediaServer implements AutoCloseable {
        private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");
        final ServerSocket socket;
        final File dir;
        final List<String> ranges = new CopyOnWriteArrayList<>();
        final Map<String, Integer> failOnce = new HashMap<>();
        /** Responses whose body is still being sent. */
        final AtomicInteger sending = new AtomicInteger();
        final ExecutorService threads = Executors.newCachedThreadPool();
        volatile long pauseMillis;
        volatile CountDownLatch hold;
        final AtomicInteger held = new AtomicInteger();
        volatile int status = 0;
        volatile boolean ignoreRanges;
        /** Requests whose User-Agent contains this are answered 403. */
        volatile String refuseAgent;

        MediaServer(File dir) throws IOException {
            this.dir = dir;
            socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            threads.execute(() -> {
                while (!socket.isClosed()) {
                    try {
                        Socket client = socket.accept();
                        threads.execute(() -> serve(client));
                    } catch (IOException e) {
                        // closed
                    }
                }
            });
        }

        String url(String path) {
            return "http://127.0.0.1:" + socket.getLocalPort() + "/" + path;
        }

        void page(String path, String html) throws IOException {
            File file = new File(dir, path);
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), html.getBytes(StandardCharsets.UTF_8));
        }

        private void serve(Socket client) {
            try (Socket connection = client) {
                BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.ISO_8859_1));
                String[] request = in.readLine().split(" ");
                String range = null;
                boolean refused = false;
                for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                    if (line.toLowerCase().startsWith("range:")) {
                        range = line.substring(6).trim();
                    }
                    refused |= refuseAgent != null && line.toLowerCase().startsWith("user-agent:") && line.contains(refuseAgent);
                }
                String path = URI.create(request[1]).getPath().substring(1);
                File file = new File(dir, path);
                OutputStream out = connection.getOutputStream();
                if (refused || status != 0 || !file.isFile()) {
                    out.write(("HTTP/1.1 " + (refused ? 403 : status != 0 ? status : 404) + " No\r\nContent-Length: 0\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
                    return;
                }
                long length = file.length();
                long start = 0;
                long end = length - 1;
                String head = "HTTP/1.1 200 OK\r\n";
                Matcher m = range == null || ignoreRanges ? null : RANGE.matcher(range);
                if (m != null && m.matches()) {
                    ranges.add(path + " " + m.group(1) + "-" + m.group(2));
                    start = Long.parseLong(m.group(1));
                    end = m.group(2).isEmpty() ? end : Math.min(end, Long.parseLong(m.group(2)));
                    head = "HTTP/1.1 206 Partial Content\r\nContent-Range: bytes " + start + "-" + end + "/" + length + "\r\n";
                }
                head += "Content-Length: " + (end - start + 1) + "\r\nAccept-Ranges: bytes\r\nConnection: close\r\n"
                        + (path.endsWith(".html") ? "Content-Type: text/html; charset=utf-8\r\n" : "") + "\r\n";
                out.write(head.getBytes(StandardCharsets.ISO_8859_1));
                if ("HEAD".equals(request[0])) {
                    return;
                }
                Integer failAfter;
                synchronized (failOnce) {
                    failAfter = m != null && m.matches() ? failOnce.remove(path) : null;
                }
                sending.incrementAndGet();
                try (RandomAccessFile data = new RandomAccessFile(file, "r")) {
                    data.seek(start);
                    byte[] buffer = new byte[8192];
                    long left = end - start + 1;
                    long sent = 0;
                    int read;
                    while (left > 0 && (read = data.read(buffer, 0, (int) Math.min(buffer.length, left))) > 0) {
                        if (failAfter != null && sent + read > failAfter) {
                            out.write(buffer, 0, (int) (failAfter - sent));
                            out.flush();
                            return;
                        }
                        out.write(buffer, 0, read);
                        out.flush();
                        left -= read;
                        sent += read;
                        if (pauseMillis > 0 && start > 0) {
                            Thread.sleep(pauseMillis);
                        }
                        CountDownLatch gate = hold;
                        if (gate != null && start > 0 && sent == read) {
                            held.incrementAndGet();
                            gate.await();
                        }
                    }
                } finally {
                    sending.decrementAndGet();
                }
            } catch (IOException | RuntimeException e) {
                // the client went away (a paused download)
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }

        @Override
        public void close() throws IOException {
            socket.close();
            threads.shutdownNow();
        }
    }
}
