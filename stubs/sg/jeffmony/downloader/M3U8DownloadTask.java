// Stand-in for sg.jeffmony.downloader (JeffMony VideoDownloader, not served on Maven Central): the worker that fetches one m3u8 task's segments.
package sg.jeffmony.downloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import sg.jeffmony.downloader.m3u8.M3U8;
import sg.jeffmony.downloader.m3u8.M3U8Seg;
import sg.jeffmony.downloader.m3u8.M3U8Utils;
import sg.jeffmony.downloader.model.VideoTaskItem;

/**
 * Parses the playlist, fetches the missing segments (config.getConcurrentCount() at a time, AES-128
 * segments decrypted on the way) into the item's save dir, writes "<hash>_local.m3u8" (and
 * "<hash>_audio_local.m3u8" for a separate audio rendition) and, when merging is on, joins the
 * segments byte by byte into one file: "<hash>_merged.mp4" for a muxed stream, or
 * "<hash>_video.ts|mp4" plus "<hash>_audio.*" when audio comes separately. Joining MPEG-TS segments
 * gives one MPEG-TS stream (no remuxing is done here).
 */
final class M3U8DownloadTask implements Runnable {
    private static final long REPORT_INTERVAL_MS = 500;
    private static final AtomicInteger INSTANCES = new AtomicInteger();

    private static final class Part {
        final String url;
        final File file;
        /** Null for an EXT-X-MAP initialization segment. */
        final M3U8Seg seg;

        Part(String url, File file, M3U8Seg seg) {
            this.url = url;
            this.file = file;
            this.seg = seg;
        }
    }

    private final VideoTaskItem item;
    private final VideoDownloadConfig config;
    private final OkHttpClient client;
    private final VideoDownloadManager manager;
    /** Keeps partial files of an older, still stopping task of the same item apart from this one's. */
    private final String tmpSuffix = "." + INSTANCES.incrementAndGet() + ".download";
    private final Set<Call> calls = Collections.newSetFromMap(new ConcurrentHashMap<>());
    private final Map<String, byte[]> keys = new ConcurrentHashMap<>();
    private final AtomicInteger doneCount = new AtomicInteger();
    private final AtomicLong windowBytes = new AtomicLong();
    private volatile boolean running = true;
    private volatile boolean stopped;
    private volatile boolean reportPause;
    private volatile ExecutorService pool;
    private int totalCount;
    private long windowStart;
    private long lastReport;

    M3U8DownloadTask(VideoTaskItem item, VideoDownloadConfig config, OkHttpClient client, VideoDownloadManager manager) {
        this.item = item;
        this.config = config;
        this.client = client;
        this.manager = manager;
    }

    boolean isRunning() {
        return running && !stopped;
    }

    void stop(boolean notifyPause) {
        reportPause = notifyPause;
        stopped = true;
        abortTransfers();
    }

    private void abortTransfers() {
        for (Call call : calls) {
            call.cancel();
        }
        ExecutorService current = pool;
        if (current != null) {
            current.shutdownNow();
        }
    }

    @Override
    public void run() {
        try {
            M3U8 video = M3U8Utils.parseNetworkM3U8Info(item.getUrl(), null, 1);
            M3U8 audio = video.getAudioM3U8();
            File dir = new File(item.getSaveDir());
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            List<Part> videoParts = parts(video, dir, "");
            List<Part> audioParts = audio == null ? new ArrayList<>() : parts(audio, dir, "a_");
            List<Part> missing = new ArrayList<>();
            for (List<Part> list : Arrays.asList(videoParts, audioParts)) {
                for (Part part : list) {
                    if (part.file.isFile()) {
                        doneCount.incrementAndGet();
                    } else {
                        missing.add(part);
                    }
                }
            }
            totalCount = videoParts.size() + audioParts.size();
            if (video.getTsList().isEmpty()) {
                throw new IOException("playlist has no segments: " + item.getUrl());
            }
            windowStart = lastReport = System.currentTimeMillis();
            downloadAll(missing);
            if (stopped) {
                finishStopped();
                return;
            }

            String hash = item.getFileHash();
            File videoList = writeLocalPlaylist(video, dir, "", hash + "_local.m3u8");
            File audioList = audio == null ? null : writeLocalPlaylist(audio, dir, "a_", hash + "_audio_local.m3u8");
            if (config.shouldM3U8Merged()) {
                String videoName = audio == null ? hash + "_merged.mp4"
                        : hash + "_video." + (video.getInitSegmentUrl() != null ? "mp4" : "ts");
                item.setFilePath(merge(videoParts, new File(dir, videoName)).getPath());
                if (audio != null) {
                    String audioExt = audio.getInitSegmentUrl() != null ? "m4a"
                            : extension(audio.getTsList().get(0).getUrl(), "ts");
                    item.setAudioPath(merge(audioParts, new File(dir, hash + "_audio." + audioExt)).getPath());
                }
            } else {
                item.setFilePath(videoList.getPath());
                item.setAudioPath(audioList == null ? null : audioList.getPath());
            }
            item.setPercent(100f);
            item.setSpeed(0f);
            running = false;
            manager.dispatch(item, VideoDownloadManager.CALLBACK_SUCCESS, null);
        } catch (IOException | RuntimeException e) {
            if (stopped) {
                finishStopped();
            } else {
                running = false;
                manager.dispatch(item, VideoDownloadManager.CALLBACK_ERROR, String.valueOf(e.getMessage()));
            }
        } finally {
            running = false;
            ExecutorService current = pool;
            if (current != null) {
                current.shutdownNow();
            }
        }
    }

    private void finishStopped() {
        running = false;
        if (reportPause) {
            manager.dispatch(item, VideoDownloadManager.CALLBACK_PAUSE, null);
        }
    }

    private List<Part> parts(M3U8 m3u8, File dir, String prefix) {
        List<Part> parts = new ArrayList<>();
        if (m3u8.getInitSegmentUrl() != null) {
            parts.add(new Part(m3u8.getInitSegmentUrl(), new File(dir, initName(m3u8, prefix)), null));
        }
        for (M3U8Seg seg : m3u8.getTsList()) {
            parts.add(new Part(seg.getUrl(), new File(dir, segName(seg, prefix)), seg));
        }
        return parts;
    }

    private static String initName(M3U8 m3u8, String prefix) {
        return prefix + "init." + extension(m3u8.getInitSegmentUrl(), "mp4");
    }

    private static String segName(M3U8Seg seg, String prefix) {
        return prefix + seg.getIndex() + "." + extension(seg.getUrl(), "ts");
    }

    /** The URL path's file extension (lower case), or fallback when it has none. */
    private static String extension(String url, String fallback) {
        String path = url.replaceAll("[?#].*$", "");
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        String ext = dot >= 0 ? name.substring(dot + 1).toLowerCase() : "";
        return ext.matches("[a-z0-9]{1,5}") ? ext : fallback;
    }

    private void downloadAll(List<Part> missing) throws IOException {
        if (missing.isEmpty()) {
            return;
        }
        ExecutorService workers = Executors.newFixedThreadPool(Math.max(1, config.getConcurrentCount()));
        pool = workers;
        if (stopped) {
            workers.shutdownNow();
            return;
        }
        List<Future<Void>> futures = new ArrayList<>();
        for (Part part : missing) {
            futures.add(workers.submit(() -> {
                download(part);
                return null;
            }));
        }
        workers.shutdown();
        for (Future<Void> future : futures) {
            try {
                future.get();
            } catch (ExecutionException e) {
                // The first failed segment ends the task; the other transfers are cancelled.
                abortTransfers();
                Throwable cause = e.getCause();
                throw cause instanceof IOException ? (IOException) cause : new IOException(cause);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IOException(e);
            }
        }
    }

    private void download(Part part) throws IOException {
        if (stopped) {
            throw new IOException("stopped");
        }
        Call call = client.newCall(new Request.Builder().url(part.url).build());
        calls.add(call);
        if (stopped) {
            call.cancel();
        }
        File tmp = new File(part.file.getPath() + tmpSuffix);
        try (Response response = call.execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + part.url);
            }
            if (part.seg != null && part.seg.getKeyUri() != null) {
                byte[] data = response.body().bytes();
                count(data.length);
                Files.write(tmp.toPath(), decrypt(data, part.seg));
            } else {
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(tmp)) {
                    byte[] buffer = new byte[16 * 1024];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        count(read);
                    }
                }
            }
        } finally {
            calls.remove(call);
        }
        if (!tmp.renameTo(part.file)) {
            throw new IOException("cannot write " + part.file);
        }
        doneCount.incrementAndGet();
        report();
    }

    private void count(int bytes) {
        windowBytes.addAndGet(bytes);
        report();
    }

    /** Percent by finished segments, speed over the bytes since the last report; at most every 500 ms. */
    private synchronized void report() {
        long now = System.currentTimeMillis();
        if (now - lastReport < REPORT_INTERVAL_MS && doneCount.get() < totalCount) {
            return;
        }
        item.setSpeed(windowBytes.getAndSet(0) * 1000f / Math.max(1, now - windowStart));
        item.setPercent(doneCount.get() * 100f / totalCount);
        windowStart = now;
        lastReport = now;
        manager.dispatch(item, VideoDownloadManager.CALLBACK_PROGRESS, null);
    }

    private byte[] decrypt(byte[] data, M3U8Seg seg) throws IOException {
        byte[] key = keys.get(seg.getKeyUri());
        if (key == null) {
            Call call = client.newCall(new Request.Builder().url(seg.getKeyUri()).build());
            calls.add(call);
            try (Response response = call.execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " for key " + seg.getKeyUri());
                }
                key = response.body().bytes();
            } finally {
                calls.remove(call);
            }
            keys.put(seg.getKeyUri(), key);
        }
        byte[] iv = new byte[16];
        if (seg.getKeyIv() != null) {
            String hex = seg.getKeyIv().replaceFirst("^0[xX]", "");
            while (hex.length() < 32) {
                hex = "0" + hex;
            }
            for (int i = 0; i < 16; i++) {
                iv[i] = (byte) Integer.parseInt(hex.substring(hex.length() - 32 + i * 2, hex.length() - 30 + i * 2), 16);
            }
        } else {
            long sequence = seg.getSequence();
            for (int i = 15; i >= 8; i--) {
                iv[i] = (byte) sequence;
                sequence >>>= 8;
            }
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IOException("cannot decrypt " + seg.getUrl(), e);
        }
    }

    private File writeLocalPlaylist(M3U8 m3u8, File dir, String prefix, String name) throws IOException {
        StringBuilder text = new StringBuilder("#EXTM3U\n");
        text.append("#EXT-X-VERSION:").append(m3u8.getInitSegmentUrl() != null ? 7 : 3).append('\n');
        text.append("#EXT-X-TARGETDURATION:").append((int) Math.ceil(m3u8.getTargetDuration())).append('\n');
        text.append("#EXT-X-MEDIA-SEQUENCE:").append(m3u8.getSequence()).append('\n');
        if (m3u8.getInitSegmentUrl() != null) {
            text.append("#EXT-X-MAP:URI=\"").append(initName(m3u8, prefix)).append("\"\n");
        }
        for (M3U8Seg seg : m3u8.getTsList()) {
            if (seg.hasDiscontinuity()) {
                text.append("#EXT-X-DISCONTINUITY\n");
            }
            text.append("#EXTINF:").append(seg.getDuration()).append(",\n").append(segName(seg, prefix)).append('\n');
        }
        text.append("#EXT-X-ENDLIST\n");
        File file = new File(dir, name);
        Files.write(file.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private static File merge(List<Part> parts, File target) throws IOException {
        try (OutputStream out = new FileOutputStream(target)) {
            for (Part part : parts) {
                Files.copy(part.file.toPath(), out);
            }
        }
        return target;
    }
}
