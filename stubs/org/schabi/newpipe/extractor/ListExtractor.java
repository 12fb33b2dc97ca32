// Stand-in for the NewPipe Extractor (org.schabi.newpipe.extractor, not served on Maven Central): holder of the list page type.
package org.schabi.newpipe.extractor;

import java.util.List;

public abstract class ListExtractor {

    private ListExtractor() {
    }

    /** One page of a list's items and the page after it, if any. */
    public static class InfoItemsPage<T> {
        private final List<T> items;
        private final Page nextPage;

        public InfoItemsPage(List<T> items, Page nextPage) {
            this.items = items;
            this.nextPage = nextPage;
        }

        public List<T> getItems() {
            return items;
        }

        public boolean hasNextPage() {
            return nextPage != null;
        }

        public Page getNextPage() {
            return nextPage;
        }
    }
}
