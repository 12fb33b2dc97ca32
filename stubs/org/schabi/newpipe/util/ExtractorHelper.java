// Stand-in for NewPipe's app-side util.ExtractorHelper (part of the NewPipe app, in no served artifact): the extractor calls wrapped in RxJava 2 Singles.
package org.schabi.newpipe.util;

import io.reactivex.Single;
import org.schabi.newpipe.extractor.ListExtractor;
import org.schabi.newpipe.extractor.Page;
import org.schabi.newpipe.extractor.playlist.PlaylistInfo;
import org.schabi.newpipe.extractor.stream.StreamInfo;
import org.schabi.newpipe.extractor.stream.StreamInfoItem;

/**
 * The stand-in extractor reads any page the same way and keeps no cache, so serviceId and
 * forceLoad do not change the result; each Single fetches when subscribed.
 */
public final class ExtractorHelper {

    private ExtractorHelper() {
    }

    public static Single<StreamInfo> getStreamInfo(int serviceId, String url, boolean forceLoad) {
        return Single.fromCallable(() -> StreamInfo.getInfo(url));
    }

    public static Single<PlaylistInfo> getPlaylistInfo(int serviceId, String url, boolean forceLoad) {
        return Single.fromCallable(() -> PlaylistInfo.getInfo(url));
    }

    public static Single<ListExtractor.InfoItemsPage<StreamInfoItem>> getMorePlaylistItems(int serviceId, String url, Page nextPage) {
        return Single.fromCallable(() -> PlaylistInfo.getMoreItems(url, nextPage));
    }
}
