// Stand-in for the NewPipe Extractor (org.schabi.newpipe.extractor, not served on Maven Central): a page read as a list: the pages it links are its items, its rel="next" link the next page.
package org.schabi.newpipe.extractor.playlist;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.schabi.newpipe.extractor.Image;
import org.schabi.newpipe.extractor.ListExtractor;
import org.schabi.newpipe.extractor.Page;
import org.schabi.newpipe.extractor.WebPage;
import org.schabi.newpipe.extractor.stream.StreamInfoItem;

/**
 * getInfo and getMoreItems each fetch one page and share items and nextPage to turn it into
 * entries, where NewPipe's PlaylistInfo picks a service's extractor by URL.
 */
public class PlaylistInfo implements Serializable {
    private final String url;
    private final String name;
    private final List<Image> thumbnails;
    private final List<StreamInfoItem> relatedItems;
    private final Page nextPage;

    public PlaylistInfo(String url, String name, List<Image> thumbnails, List<StreamInfoItem> relatedItems, Page nextPage) {
        this.url = url;
        this.name = name;
        this.thumbnails = thumbnails;
        this.relatedItems = relatedItems;
        this.nextPage = nextPage;
    }

    public static PlaylistInfo getInfo(String url) throws IOException {
        WebPage page = WebPage.fetch(url);
        return new PlaylistInfo(page.getUrl(), page.getTitle(), page.getThumbnails(), items(page), nextPage(page));
    }

    /** The items of a further page of the list at url. */
    public static ListExtractor.InfoItemsPage<StreamInfoItem> getMoreItems(String url, Page page) throws IOException {
        // The url argument is ignored here; only the page's own URL is fetched.
        WebPage webPage = WebPage.fetch(page.getUrl());
        return new ListExtractor.InfoItemsPage<>(items(webPage), nextPage(webPage));
    }

    private static List<StreamInfoItem> items(WebPage page) {
        List<StreamInfoItem> items = new ArrayList<>();
        for (Map.Entry<String, String[]> link : page.getPageLinks().entrySet()) {
            String thumbnail = link.getValue()[1];
            items.add(new StreamInfoItem(link.getKey(), link.getValue()[0],
                    thumbnail == null ? Collections.emptyList() : Collections.singletonList(new Image(thumbnail))));
        }
        return items;
    }

    private static Page nextPage(WebPage page) {
        String next = page.getNextPageUrl();
        return next == null ? null : new Page(next);
    }

    /** The page URL identifies the list. */
    public String getId() {
        return url;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public List<Image> getThumbnails() {
        return thumbnails;
    }

    public List<StreamInfoItem> getRelatedItems() {
        return relatedItems;
    }

    public boolean hasNextPage() {
        return nextPage != null;
    }

    public Page getNextPage() {
        return nextPage;
    }
}
