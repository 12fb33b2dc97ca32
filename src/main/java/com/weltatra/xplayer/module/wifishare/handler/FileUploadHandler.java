/*
 * Receives a multipart upload, writes each file part into the download directory and records the
 * result as a new VideoBean row. Form fields are read in the same pass; only "id" is kept, and it
 * names the folder the video joins. After saving, a FileUploadUpdate event is posted so listeners
 * can refresh. The reply is "{}" on success, or a failure message that includes the caught
 * exception's text.
 */
package com.weltatra.xplayer.module.wifishare.handler;

import android.text.TextUtils;
import android.util.Log;

import com.weltatra.xplayer.bean.FolderBean;
import com.weltatra.xplayer.bean.VideoBean;
import com.weltatra.xplayer.common.Constans;
import com.weltatra.xplayer.utils.CommonUtils;
import com.weltatra.xplayer.utils.YLog;
import com.yanzhenjie.andserver.RequestHandler;
import com.yanzhenjie.andserver.upload.HttpFileUpload;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.httpcore.HttpException;
import org.apache.httpcore.HttpRequest;
import org.apache.httpcore.HttpResponse;
import org.apache.httpcore.entity.StringEntity;
import org.apache.httpcore.protocol.HttpContext;
import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

/**
 * Des: 文件上传接口
 * file：文件数据
 * path: 目前不处理
 * id: 可以不传，不传或不大于0时表示直接上传到默认目录下，其余参数表示某个文件夹的id,上传
 * 到对应的文件下
 */

public class FileUploadHandler implements RequestHandler {

    @Override
    public void handle(HttpRequest request, HttpResponse response, HttpContext context) throws HttpException, IOException {

        File parentFile = new File(Constans.downloadDir);
        // Parts up to 10485760 bytes (10 MiB) stay in memory; larger ones are buffered as
        // temporary files in the same download directory.
        DiskFileItemFactory diskFileItemFactory = new DiskFileItemFactory(10485760, parentFile);

        String errMsg = "";
        String id = "-1";
        String fromName = null;
        // 0:上传失败 1：上传成功,没有重命名 2：文件名编码后上传成功
        int uploadSuccessType = 0;
        long size = 0;
        try {
            HttpFileUpload httpFileUpload = new HttpFileUpload(diskFileItemFactory);
            List<FileItem> fileItemList = httpFileUpload.parseRequest(request);
            // With several file parts, each one is written, but size and fromName keep only the
            // last one, so only that file is recorded.
            for (FileItem item : fileItemList) {
                //表单元素
                if (item.isFormField()) {
                    String name = item.getFieldName();
                    String value = item.getString();
                    YLog.debugWithTag("WifiShare","上送的参数名："+name + ",参数值：" + value);
                    if ("path".equals(name)) {

                    } else if ("id".equals(name)) {
                        id = value;
                    }
                } else {
                    // 如果是文件资源
                    size = item.getSize();
                    String contentType = item.getContentType();
                    fromName = item.getName();
                    // Keeps only the text after the last slash or backslash, so a client path like
                    // C:\v\a.mp4 becomes "a.mp4".
                    fromName = fromName.substring(Math.max(fromName.lastIndexOf('/'), fromName.lastIndexOf('\\')) + 1);
                    YLog.debugWithTag("WifiShare","上传的参数，文件大小：" + size + "字节,文件名：" + fromName + "，类型：" + contentType);

                    try {
                        item.write(new File(parentFile, fromName));
                        uploadSuccessType = 1;
                    } catch (FileNotFoundException e) {
                        // 写入失败时对文件名编码后再次写入
                        fromName = URLEncoder.encode(fromName, "UTF-8");
                        YLog.debugWithTag("WifiShare","编码后再次上传：文件名：" + fromName);
                        item.write(new File(parentFile, fromName));
                        uploadSuccessType = 2;
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            errMsg = e.getMessage();
        }

        if (uploadSuccessType > 0) {
            // 文件上传成功
            int folderId = -1;
            try {
                // "undefined" and unparsable ids leave folderId at -1, and only ids above zero
                // attach a folder.
                if (!"undefined".equals(id)) {
                    folderId = Integer.parseInt(id);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            VideoBean videoBean = new VideoBean();
            // For an encoded name, the display name is decoded back, while the stored path keeps
            // the encoded form that exists on disk.
            videoBean.setFileName( uploadSuccessType == 2 ? URLDecoder.decode(fromName, "utf-8") : fromName);
            // This is plain concatenation, so it matches the written file only when downloadDir
            // ends with a path separator.
            videoBean.setPath(Constans.downloadDir + fromName);
            videoBean.setSize(size);
            videoBean.setDate(System.currentTimeMillis());
            if (folderId > 0) {
                videoBean.setFolderBean(LitePal.find(FolderBean.class, folderId));
            }
            String coverImg = CommonUtils.extractCoverIcon(videoBean.getPath());
            if (!TextUtils.isEmpty(coverImg)) {
                videoBean.setPreviewImagePath(coverImg);
            }
            // The row is saved before the event is posted, so listeners that reload from the
            // database see the new video.
            videoBean.save();

            EventBus.getDefault().post(new FileUploadUpdate());
            Log.i("FileUploadHandler", "更新UI");
            StringEntity entity = new StringEntity("{}", "utf-8");
            response.setEntity(entity);
        } else {
            StringEntity entity = new StringEntity("文件上传失败," + errMsg, "utf-8");
            response.setEntity(entity);
        }
        response.setHeader("Content-Type", "text/html;charset=utf-8");

    }

    /**
     * Empty marker event sent over EventBus to signal that a new upload was stored.
     */
    public static class FileUploadUpdate {
    }

}
