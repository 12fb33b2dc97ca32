/*
 * Receives a cloud core's login-state changes and the files of a listed folder.
 */
package com.weltatra.xplayer.module.clouddisk;

import com.weltatra.xplayer.bean.CloudFileBean;

import java.util.List;

public interface ICloudCallBackListener {

    void onLoginStateChanged(boolean status);

    void onFileListLoaded(List<CloudFileBean> files);
}
