/*
 * Callbacks the download list sends when selection or contents change.
 */
package com.weltatra.xplayer.module.download.list;

public interface DownloadListInf {

    void onSelectionChanged(boolean canDelete, boolean canSelectAll);

    void onListChanged();
}
