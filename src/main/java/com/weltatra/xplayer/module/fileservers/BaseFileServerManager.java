/*
 * Defines what each file-server backend must provide (list a folder, download, cancel a download,
 * disconnect) and shares the work done after a download. downloadRenameAndSave moves the fetched
 * file into Constans.downloadDir under a name that no existing file uses, tries to extract a cover
 * image, and saves a VideoBean built from the server bean's metadata. All paths are made by plain
 * string concatenation, so downloadDir must end with a separator.
 */
package com.weltatra.xplayer.module.fileservers;

import android.text.TextUtils;

import com.weltatra.xplayer.bean.FileServerFileBean;
import com.weltatra.xplayer.bean.VideoBean;
import com.weltatra.xplayer.common.Constans;
import com.weltatra.xplayer.utils.CommonUtils;

import java.io.File;

public abstract class BaseFileServerManager {
    public abstract void getFileList(String folderId, IFileServerCallback callback);
    public abstract void downloadFile(FileServerFileBean fileServerFileBean, IFileServerCallback callback);
    public abstract void cancelDownloadFile(FileServerFileBean fileServerFileBean);
    public abstract void disconnect();
    private String getBaseFileName(String name) {
        return name == null ? null : new File(name).getName();
    }

    /**
     * Strips any directory part from the server name, then adds (1), (2) and so on before the
     * extension until no file of that name exists. For "clip.mp4" with clip.mp4 and clip(1).mp4
     * already present, the result is "clip(2).mp4". Only dots after the first character split off
     * an extension, so ".hidden" becomes ".hidden(1)".
     */
    private String getUniqueFileName(FileServerFileBean fileServerFileBean) {
        String newFileName = getBaseFileName(fileServerFileBean.getName());
        for (int i = 1; i < 200; i++) {
            File file = new File(Constans.downloadDir + newFileName);
            if (file.exists()) {
                String oldFileName = getBaseFileName(fileServerFileBean.getName());
                String fileNameWithoutExtension;
                String fileExtension;
                int dotIndex = oldFileName.lastIndexOf(".");
                if (dotIndex > 0) {
                    fileNameWithoutExtension = oldFileName.substring(0, dotIndex);
                    fileExtension = oldFileName.substring(dotIndex);
                }else{
                    fileNameWithoutExtension = oldFileName;
                    fileExtension = "";
                }
                newFileName = fileNameWithoutExtension + "(" + i + ")" + fileExtension;
            }else{
                break;
            }
        }
        return newFileName;
    }

    private boolean saveVideoRecord(FileServerFileBean fileServerFileBean, String newFileName) {
        VideoBean videoBean = new VideoBean();
        videoBean.setFileName(newFileName);
        videoBean.setPath(Constans.downloadDir + newFileName);
        videoBean.setDate(System.currentTimeMillis());
        videoBean.setSize(fileServerFileBean.getSize());
        videoBean.setDuration(fileServerFileBean.getDuration());
        videoBean.setPreviewImagePath(fileServerFileBean.getImg());
        return videoBean.save();
    }

    /**
     * mkdirs simply returns false when the folder already exists, so repeated calls are harmless.
     */
    protected String getTempDir() {
        String tempDir = Constans.downloadDir + "temp/";
        new File(tempDir).mkdirs();
        return tempDir;
    }

    /**
     * The rename must come before cover extraction, which reads the file at its new path. The
     * bean's image is replaced only when extraction gives a non-empty path, and saveVideoRecord
     * then stores it as the preview.
     */
    public void downloadRenameAndSave(File file, FileServerFileBean fileServerFileBean) {
        String newFileName = getUniqueFileName(fileServerFileBean);
        String newFilePath = Constans.downloadDir + newFileName;
        file.renameTo(new File(newFilePath));
        String img = CommonUtils.extractCoverIcon(newFilePath);
        if (!TextUtils.isEmpty(img)) {
            fileServerFileBean.setImg(img);
        }
        saveVideoRecord(fileServerFileBean, newFileName);
    }

}
