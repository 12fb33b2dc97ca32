package com.weltatra.xplayer.module.fileservers;

import com.weltatra.xplayer.bean.FileServerFileBean;

import java.util.List;

/**
 * Events from a file-server file listing: open, load, click, long click and delete.
 * The managers (FtpUtil, NfsUtil, SftpUtil, SmbUtils) report a folder listing and the steps of
 * one download through it.
 */
public interface IFileServerCallback {
    /** The remote file is open and its download into downloadPath (a local temp file) starts. */
    void onFileOpened(FileServerFileBean item, String downloadPath);

    /** A folder was listed; null when listing failed. */
    void onFilesLoaded(List<FileServerFileBean> mFileModels);

    /** Download progress changed; the percentage is in getDownProgress(). */
    void onItemClick(FileServerFileBean model);

    /** The download finished and the file was added to the library. */
    void onItemLongClick(FileServerFileBean model);

    /** The download failed or was dropped; its row goes back to not downloading. */
    void onItemDelete(FileServerFileBean model);
}
