/*
 * Downloads a single file over HTTP with OkHttp and reports progress, errors and the finished file
 * to a listener. download builds the request and a client, then enqueues the call. onResponse
 * streams the body into a temporary file in the target directory and renames it to the final name
 * only after the whole body has been read. Every listener call comes from OkHttp's background
 * thread, so callers must move UI work to the main thread themselves.
 */
package com.weltatra.xplayer.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * @description 下载
 */
public class DownloadUtil {

    public interface OnDownloadListener {
        void onProgress(int progress);

        void onError(Exception e);

        void onComplete(File file);
    }

    private boolean cancelled = false;
    private boolean downloading = false;

    private DownloadUtil() {

    }

    private static DownloadUtil instance;

    public static DownloadUtil getInstance() {
        if (instance == null) {
            instance = new DownloadUtil();
        }
        return instance;
    }

    public void download(final String url, final String dir, final String fileName, final OnDownloadListener listener) {
        YLog.debug(dir);
        cancelled = false;
        downloading = false;

        Request req = null;
        try {
            // Asks for an uncompressed body so that the bytes read match the server's content
            // length, which the progress calculation relies on.
            req = new Request.Builder()
                    .url(url)
                    .addHeader("Accept-Encoding", "identity")
                    .build();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // A malformed URL makes the builder throw, which leaves the request null and leads to
        // onError with a null exception.
        if (req == null) {
            listener.onError(null);
            return;
        }
        final Request request = req;

        // A new client is built for each call, with 60-second connect and read timeouts and a
        // 100-second write timeout.
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
        okHttpClientBuilder.connectTimeout(60, TimeUnit.SECONDS);
        OkHttpClient client = okHttpClientBuilder.writeTimeout(100, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                downloading = false;
                YLog.debug("" + e.getMessage());
                listener.onError(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                File downloadFile = null;
                File file = new File(dir);
                if (!file.exists()) {
                    file.mkdirs();
                }
                downloadFile = new File(file, fileName);
                // A file already present under the final name is treated as finished and returned
                // without reading the response.
                if (downloadFile.exists()) {
                    response.close();
                    listener.onComplete(downloadFile);
                    return;
                }
                // Data is written under a fixed temporary name first, cleared beforehand, so an
                // interrupted download never appears under the final file name.
                File fileTemp = new File(file, "update_temp");
                fileTemp.delete();
                try {
                    ResponseBody body = response.body();
                    if (body == null) {
                        listener.onError(null);
                        return;
                    }
                    // A non-2xx status is reported as an IOException carrying the status code,
                    // before any bytes are written.
                    if (!response.isSuccessful()) {
                        response.close();
                        listener.onError(new IOException("HTTP " + response.code()));
                        return;
                    }
                    downloading = true;
                    is = body.byteStream();
                    long total = body.contentLength();
                    fos = new FileOutputStream(fileTemp);
                    long sum = 0;
                    while ((len = is.read(buf)) != -1) {
                        if (cancelled) {
                            break;
                        }
                        fos.write(buf, 0, len);
                        sum += len;
                        // Progress is sent only when the length is known. For example, 512 of
                        // 2,048 bytes gives 25, and an unknown length of -1 produces no progress
                        // calls at all.
                        if (total > 0) {
                            int progress = (int) (sum * 1.0f / total * 100);
                            // 下载中
                            listener.onProgress(progress);
                        }

                    }
                    fos.flush();
                    // 下载完成
                    if (!cancelled) {
                        // If the rename fails, the listener gets onError with a null exception, so
                        // listeners must accept null.
                        if (fileTemp.renameTo(downloadFile)) {
                            listener.onComplete(downloadFile);
                        } else {
                            listener.onError(null);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    YLog.debug("" + e.getMessage());
                    listener.onError(e);
                } finally {
                    // Runs on every path that entered the try block, including errors and early
                    // returns, so any stream that was opened is closed here.
                    downloading = false;
                    try {
                        if (is != null) {
                            is.close();
                        }
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

}
