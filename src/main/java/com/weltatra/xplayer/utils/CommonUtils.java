package com.weltatra.xplayer.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.FileProvider;

import com.weltatra.xplayer.base.App;
import com.weltatra.xplayer.common.Constans;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 通用工具：文件大小/速度格式化、分享、封面提取、截图保存、文件名处理、字幕下载
 */
public abstract class CommonUtils {

    /**
     * Longest title kept for a file name. Room is left for a "(n)" suffix, the extension and
     * ".temp" within the 255-byte name limit, even for 3-byte UTF-8 characters.
     */
    private static final int MAX_FILE_NAME_LENGTH = 70;

    /**
     * 64 KiB, the block size hashed at each end of a file by getFileFingerprint.
     */
    private static final int HASH_CHUNK_SIZE = 64 * 1024;

    private static final String FILE_PROVIDER_AUTHORITY = "com.weltatra.xplayer.provider";

    /**
     * 文件大小，例如 512B、1.50KB、23.45MB、1.20GB
     */
    public static String formatFileSize(long size) {
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.2fKB", size / 1024.0);
        } else if (size < 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.2fMB", size / (1024.0 * 1024));
        }
        return String.format(Locale.US, "%.2fGB", size / (1024.0 * 1024 * 1024));
    }

    /**
     * Same text as formatFileSize.
     */
    public static String formatSize(long size) {
        return formatFileSize(size);
    }

    /**
     * 下载速度，bytesPerSecond 为每秒字节数，例如 0B/s、12.3KB/s、1.25MB/s
     */
    public static String formatSpeed(double bytesPerSecond) {
        if (bytesPerSecond < 1024) {
            return (long) bytesPerSecond + "B/s";
        } else if (bytesPerSecond < 1024 * 1024) {
            return String.format(Locale.US, "%.1fKB/s", bytesPerSecond / 1024);
        }
        return String.format(Locale.US, "%.2fMB/s", bytesPerSecond / (1024 * 1024));
    }

    /**
     * Opens the system share sheet for a local file. format is either a MIME type ("video/mp4") or a
     * file extension ("mp4", ".mkv"); an empty one shares as any video.
     */
    public static void shareFile(Context context, String path, String format) {
        File file = new File(path);
        Uri uri = FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, file);
        String type;
        if (TextUtils.isEmpty(format)) {
            type = "video/*";
        } else if (format.contains("/")) {
            type = format;
        } else {
            type = "video/" + (format.startsWith(".") ? format.substring(1) : format).toLowerCase(Locale.US);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, file.getName());
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    /**
     * Saves a frame from about one second into the video as a JPEG in the private cover folder and
     * returns its path. An existing cover of the same video is reused. Returns null when no frame
     * can be read.
     */
    public static String extractCoverIcon(String videoPath) {
        if (TextUtils.isEmpty(videoPath) || !new File(videoPath).exists()) {
            return null;
        }
        File coverDir = new File(Constans.getPrivateCacheDir() + "cover/");
        if (!coverDir.exists()) {
            coverDir.mkdirs();
        }
        File cover = new File(coverDir, md5(videoPath) + ".jpg");
        if (cover.exists() && cover.length() > 0) {
            return cover.getAbsolutePath();
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            Bitmap frame = retriever.getFrameAtTime(1000 * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            if (frame == null) {
                frame = retriever.getFrameAtTime();
            }
            if (frame == null) {
                return null;
            }
            return saveBitmap(frame, cover.getAbsolutePath(), true, false) ? cover.getAbsolutePath() : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Draws the view as it is laid out now. Returns null for a view that has no size yet.
     */
    public static Bitmap captureView(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Writes the bitmap to path, as JPEG when the name ends in .jpg/.jpeg and as PNG otherwise.
     *
     * @param recycle       recycle the bitmap after writing (only when the caller is done with it)
     * @param notifyGallery have the media scanner index the file, for pictures saved to public
     *                      folders such as screenshots
     * @return whether the file was written
     */
    public static boolean saveBitmap(Bitmap bitmap, String path, boolean recycle, boolean notifyGallery) {
        if (bitmap == null || TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        String lower = path.toLowerCase(Locale.US);
        Bitmap.CompressFormat format = lower.endsWith(".jpg") || lower.endsWith(".jpeg")
                ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
        boolean saved;
        try (OutputStream out = new FileOutputStream(file)) {
            saved = bitmap.compress(format, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            saved = false;
        }
        if (recycle && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        if (saved && notifyGallery) {
            MediaScannerConnection.scanFile(App.getInstance(), new String[]{file.getAbsolutePath()}, null, null);
        }
        return saved;
    }

    /**
     * Trims the title and cuts it to MAX_FILE_NAME_LENGTH characters. Null becomes "".
     */
    public static String truncateFileName(String name) {
        if (name == null) {
            return "";
        }
        String trimmed = name.trim();
        if (trimmed.length() <= MAX_FILE_NAME_LENGTH) {
            return trimmed;
        }
        return trimmed.substring(0, MAX_FILE_NAME_LENGTH).trim();
    }

    /**
     * Removes the characters that file systems do not allow in a name (\ / : * ? " < > | and
     * control characters). Null becomes "".
     */
    public static String removeSpecialChars(String name) {
        if (name == null) {
            return "";
        }
        return name.replaceAll("[\\\\/:*?\"<>|\\p{Cntrl}]", "").trim();
    }

    /**
     * dir + name + suffix, where suffix is the part added before the extension, e.g. "(1)".
     */
    public static String buildFileName(String dir, String name, String suffix) {
        return (dir == null ? "" : dir) + (name == null ? "" : name) + (suffix == null ? "" : suffix);
    }

    /**
     * The site a URL belongs to, shown as the download source: the host without a leading "www."
     * or "m.", e.g. "youtube.com". Returns "" when the URL has no host.
     */
    public static String getVideoSiteName(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String host = Uri.parse(url.trim()).getHost();
        if (TextUtils.isEmpty(host)) {
            return "";
        }
        host = host.toLowerCase(Locale.US);
        if (host.startsWith("www.")) {
            host = host.substring(4);
        } else if (host.startsWith("m.")) {
            host = host.substring(2);
        }
        return host;
    }

    /**
     * A file path for a picked document. file: URIs give their path, content: URIs the media store
     * path when the provider reports one; otherwise the content is copied into the cache folder and
     * that copy's path is returned. Returns null when nothing can be read.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return null;
        }
        ContentResolver resolver = context.getContentResolver();
        String displayName = null;
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int dataIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (dataIndex >= 0) {
                    String data = cursor.getString(dataIndex);
                    if (!TextUtils.isEmpty(data) && new File(data).canRead()) {
                        return data;
                    }
                }
                int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (nameIndex >= 0) {
                    displayName = cursor.getString(nameIndex);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(displayName)) {
            displayName = "file_" + System.currentTimeMillis();
        }
        File copy = new File(context.getCacheDir(), removeSpecialChars(displayName));
        try (InputStream in = resolver.openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                return null;
            }
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return copy.getAbsolutePath();
    }

    /**
     * The movie hash that subtitle search services match files by: the file size plus the sums of
     * the 64-bit little-endian words of the first and last 64 KiB, as 16 hex digits. Returns "" when
     * the file cannot be read.
     */
    public static String getFileFingerprint(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        File file = new File(path);
        if (!file.isFile()) {
            return "";
        }
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            long size = raf.length();
            long chunk = Math.min(HASH_CHUNK_SIZE, size);
            long hash = size;
            hash += sumChunk(raf, 0, chunk);
            hash += sumChunk(raf, Math.max(size - HASH_CHUNK_SIZE, 0), chunk);
            return String.format(Locale.US, "%016x", hash);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    private static long sumChunk(RandomAccessFile raf, long offset, long length) throws IOException {
        byte[] bytes = new byte[(int) length];
        raf.seek(offset);
        raf.readFully(bytes);
        ByteBuffer buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        long sum = 0;
        while (buffer.remaining() >= 8) {
            sum += buffer.getLong();
        }
        return sum;
    }

    /**
     * Downloads a subtitle file into dir (blocking, so call it off the main thread) and returns the
     * local path. The name is the last path segment of the URL, or a generated .srt name when the
     * URL has none.
     */
    public static String downloadSubtitle(String url, String dir) throws IOException {
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        String name = Uri.parse(url).getLastPathSegment();
        name = removeSpecialChars(name);
        if (TextUtils.isEmpty(name)) {
            name = "subtitle_" + System.currentTimeMillis() + ".srt";
        }
        File target = new File(folder, name);
        Request request = new Request.Builder().url(url).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("subtitle download failed: HTTP " + response.code());
            }
            try (InputStream in = body.byteStream();
                 OutputStream out = new FileOutputStream(target)) {
                byte[] buf = new byte[8192];
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
            }
        }
        return target.getAbsolutePath();
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format(Locale.US, "%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return Integer.toHexString(text.hashCode());
        }
    }
}
