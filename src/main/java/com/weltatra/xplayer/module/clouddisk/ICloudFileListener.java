/*
 * Actions from a cloud file row: open a folder, start a download, or cancel one.
 */
package com.weltatra.xplayer.module.clouddisk;

import com.weltatra.xplayer.bean.CloudFileBean;

public interface ICloudFileListener {

    void onFolderClick(CloudFileBean file);

    void onDownloadClick(CloudFileBean file);

    void onCancelDownload(CloudFileBean file);
}
