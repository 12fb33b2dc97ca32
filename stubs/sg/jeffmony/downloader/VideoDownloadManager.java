// Stand-in for sg.jeffmony.downloader (JeffMony VideoDownloader, not served on Maven Central): downloads m3u8 videos segment by segment over OkHttp.
package sg.jeffmony.downloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import sg.jeffmony.downloader.listener.DownloadListener;
import sg.jeffmony.downloader.model.VideoTaskItem;

public class VideoDownloadManager {
    private static volatile VideoDownloadManager sInstance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService taskExecutor = Executors.newCachedThreadPool();
    private final Map<String, M3U8DownloadTask> tasks = new ConcurrentHashMap<>();
    private volatile VideoDownloadConfig config;
    private volatile OkHttpClient httpClient;
    private volatile DownloadListener globalListener;

    public static class Build {
        private String cacheRoot;
        private int readTimeOut = 60 * 1000;
        private int connTimeOut = 60 * 1000;
        private boolean ignoreCertErrors = false;
        private int concurrentCount = 3;
        private boolean shouldM3U8Merged = false;

        public Build(Context context) {
        }

        public Build setCacheRoot(String cacheRoot) {
            this.cacheRoot = cacheRoot;
            return this;
        }

        /** Both in milliseconds. */
        public Build setTimeOut(int readTimeOut, int connTimeOut) {
            this.readTimeOut = readTimeOut;
            this.connTimeOut = connTimeOut;
            return this;
        }

        public Build setConcurrentCount(int concurrentCount) {
            this.concurrentCount = concurrentCount;
            return this;
        }

        public Build setIgnoreCertErrors(boolean ignoreCertErrors) {
            this.ignoreCertErrors = ignoreCertErrors;
            return this;
        }

        public Build setShouldM3U8Merged(boolean shouldM3U8Merged) {
            this.shouldM3U8Merged = shouldM3U8Merged;
            return this;
        }

        public VideoDownloadConfig buildConfig() {
            return new VideoDownloadConfig(cacheRoot, readTimeOut, connTimeOut, ignoreCertErrors, concurrentCount, shouldM3U8Merged);
        }
    }

    public static VideoDownloadManager getInstance() {
        if (sInstance == null) {
            synchronized (VideoDownloadManager.class) {
                if (sInstance == null) {
                    sInstance = new VideoDownloadManager();
                }
            }
        }
        return sInstance;
    }

    private VideoDownloadManager() {
    }

    public void initConfig(VideoDownloadConfig config) {
        this.config = config;
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(config.getConnTimeOut(), TimeUnit.MILLISECONDS)
                .readTimeout(config.getReadTimeOut(), TimeUnit.MILLISECONDS)
                .followRedirects(true)
                .followSslRedirects(true);
        if (config.ignoreCertErrors()) {
            X509TrustManager trustAll = new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) {
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) {
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            };
            try {
                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, new TrustManager[]{trustAll}, new SecureRandom());
                builder.sslSocketFactory(sslContext.getSocketFactory(), trustAll)
                        .hostnameVerifier((hostname, session) -> true);
            } catch (Exception e) {
                throw new IllegalStateException("TLS unavailable", e);
            }
        }
        httpClient = builder.build();
    }

    public VideoDownloadConfig getDownloadConfig() {
        return config;
    }

    /** The client built from the config; a default client before initConfig. */
    public OkHttpClient getHttpClient() {
        if (httpClient == null) {
            synchronized (this) {
                if (httpClient == null) {
                    httpClient = new OkHttpClient();
                }
            }
        }
        return httpClient;
    }

    public void setGlobalDownloadListener(DownloadListener listener) {
        this.globalListener = listener;
    }

    /**
     * Starts (or resumes) the item's download into cacheRoot/md5(url). Segments already on disk are
     * kept, so a paused task continues where it stopped. A task that is still running is left alone.
     */
    public synchronized void startDownload(VideoTaskItem item) {
        M3U8DownloadTask running = tasks.get(item.getUrl());
        if (running != null && running.isRunning()) {
            return;
        }
        String hash = computeMD5(item.getUrl());
        item.setFileHash(hash);
        item.setSaveDir(config.getCacheRoot() + File.separator + hash);
        M3U8DownloadTask task = new M3U8DownloadTask(item, config, getHttpClient(), this);
        tasks.put(item.getUrl(), task);
        dispatch(item, CALLBACK_PREPARE, null);
        taskExecutor.execute(task);
    }

    /** Stops the item's transfers; onDownloadPause follows once they have stopped. */
    public void pauseDownloadTask(VideoTaskItem item) {
        M3U8DownloadTask task = tasks.get(item.getUrl());
        if (task != null) {
            task.stop(true);
        }
    }

    /** Stops and forgets the item's task without a callback; with deleteSourceFile its folder is removed too. */
    public void deleteVideoTask(VideoTaskItem item, boolean deleteSourceFile) {
        M3U8DownloadTask task = tasks.remove(item.getUrl());
        if (task != null) {
            task.stop(false);
        }
        if (deleteSourceFile && config != null) {
            deleteRecursively(new File(config.getCacheRoot(), computeMD5(item.getUrl())));
        }
    }

    static final int CALLBACK_PREPARE = 0;
    static final int CALLBACK_PROGRESS = 1;
    static final int CALLBACK_PAUSE = 2;
    static final int CALLBACK_SUCCESS = 3;
    static final int CALLBACK_ERROR = 4;

    /** Delivers one callback to the global listener on the main thread. */
    void dispatch(VideoTaskItem item, int callback, String message) {
        mainHandler.post(() -> {
            DownloadListener listener = globalListener;
            if (listener == null) {
                return;
            }
            switch (callback) {
                case CALLBACK_PREPARE:
                    listener.onDownloadPrepare(item);
                    break;
                case CALLBACK_PROGRESS:
                    listener.onDownloadProgress(item);
                    break;
                case CALLBACK_PAUSE:
                    listener.onDownloadPause(item);
                    break;
                case CALLBACK_SUCCESS:
                    listener.onDownloadSuccess(item);
                    break;
                default:
                    listener.onDownloadError(item, message);
                    break;
            }
        });
    }

    static String computeMD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }
}
