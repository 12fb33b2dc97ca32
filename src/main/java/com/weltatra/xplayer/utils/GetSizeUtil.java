/*
 * Estimates the byte size of a media URL, handling M3U8 playlists separately, and reports the
 * result to a listener through Rx2Util.
 */
package com.weltatra.xplayer.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.IOException;

import org.schabi.newpipe.DownloaderImpl;

import sg.jeffmony.downloader.m3u8.M3U8;
import sg.jeffmony.downloader.m3u8.M3U8Utils;

/**
 * @description 获取文件大小、m3u8的大小评估
 */
public abstract class GetSizeUtil {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface IGetSizeInter {
        void onSizeResult(String url, long sizeBytes);
    }

    public static void fetchContentSize(final String url, IGetSizeInter inter) {

        // An empty URL or a missing listener returns without any callback.
        if (TextUtils.isEmpty(url) || inter == null){
            return;
        }

        Rx2Util.subscribeComputationObserveMain(new SingleCall<Long>() {
            @Override
            public Long call() throws IOException {
                if (!TextUtils.isEmpty(url) && M3U8Utils.isM3U8Url(url)) {
                    M3U8 m3U8 = M3U8Utils.parseNetworkM3U8Info(url, null, 1);
                    if (ListUtils.isNotEmpty(m3U8.getTsList())) {
                        int count = m3U8.getTsList().size();
                        YLog.debugWithTag("GetSizeUtil", "m3u8 ts count " + count);
                        // Estimates the stream size as the middle segment's length times the
                        // segment count. For example, 10 segments with segment 5 at 1,000,000
                        // bytes give 10,000,000. A playlist with no segments gives 0.
                        final long tsLength = M3U8Utils.getContentLength(m3U8.getTsList().get(m3U8.getTsList().size() / 2).getUrl(), null);
                        YLog.debugWithTag("GetSizeUtil", "m3u8 ts size/2 length " + tsLength);
                        return tsLength * count;
                    }
                    return 0L;
                }
                // Any other URL asks DownloaderImpl for its content length directly.
                return DownloaderImpl.getInstance().getContentLength(url);
            }

            @Override
            public void onSuccess(Long aLong) {
                inter.onSizeResult(url, aLong);
            }

            @Override
            public void onError(Throwable throwable) {
                // Any failure, including a network or parse error, is reported as size 0, so
                // callers cannot tell a failure from an empty stream.
                inter.onSizeResult(url, 0);
            }
        });

    }
}
