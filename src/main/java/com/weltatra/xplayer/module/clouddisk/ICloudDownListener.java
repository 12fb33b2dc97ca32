/*
 * Reports one file download's start, progress, success, and failure with a reason.
 */
package com.weltatra.xplayer.module.clouddisk;

import com.weltatra.xplayer.bean.CloudFileBean;

public interface ICloudDownListener {

    void onDownloadStart(CloudFileBean file);

    void onDownloadProgress(CloudFileBean file);

    void onDownloadSuccess(CloudFileBean file);

    void onDownloadFailed(CloudFileBean file,String reason);
}
