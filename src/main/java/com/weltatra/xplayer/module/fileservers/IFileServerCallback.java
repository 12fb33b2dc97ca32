package com.weltatra.xplayer.module.fileservers;

import com.weltatra.xplayer.bean.FileServerFileBean;

import java.util.List;

/**
 * Events from a file-server file listing: open, load, click, long click and delete.
 */
public interface IFileServerCallback {
    void onFileOpened(FileServerFileBean item, String downloadPath);

    void onFilesLoaded(List<FileServerFileBean> mFileModels);

    void onItemClick(FileServerFileBean model);

    void onItemLongClick(FileServerFileBean model);

    void onItemDelete(FileServerFileBean model);
}
