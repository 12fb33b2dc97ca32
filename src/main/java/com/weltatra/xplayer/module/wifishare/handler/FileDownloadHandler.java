/*
 * Builds a JSON array of folder and video entries for a remote client from the LitePal tables.
 * With no "id=" in the decoded request body it lists the root: every folder whose type is not 1,
 * followed by videos with no folder or inside a type-1 folder, so the contents of such folders
 * appear at the root. With an id it lists the videos of that one folder, or nothing if no folder
 * matches. Each video entry is built by getMyFile, and an empty result is still sent as a JSON
 * array.
 */
package com.weltatra.xplayer.module.wifishare.handler;

import android.text.TextUtils;

import com.weltatra.xplayer.bean.FolderBean;
import com.weltatra.xplayer.bean.VideoBean;
import com.weltatra.xplayer.module.wifishare.domain.MyFile;
import com.weltatra.xplayer.utils.JsonUtil;
import com.weltatra.xplayer.utils.YLog;
import com.yanzhenjie.andserver.RequestHandler;
import com.yanzhenjie.andserver.util.HttpRequestParser;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.httpcore.HttpException;
import org.apache.httpcore.HttpRequest;
import org.apache.httpcore.HttpResponse;
import org.apache.httpcore.entity.StringEntity;
import org.apache.httpcore.protocol.HttpContext;
import org.litepal.LitePal;

/**
 * Des: 提供给外部的文件/文件列表都统一入口
 * 如果请求体中没有id参数：则是返回所有文件列表
 * 否则表示应该返回某个文件夹下的文件列表
 */

public class FileDownloadHandler implements RequestHandler {

    /**
     * Maps a video row to a type-0 entry; the path wraps the file name in slashes, so "a.mp4"
     * becomes "/a.mp4/", and the image is set only when a preview path is present.
     */
    private MyFile getMyFile(VideoBean videoBean) {
        MyFile myFile = new MyFile();
        myFile.setType(0);
        myFile.setId(videoBean.getId());
        myFile.setPath("/" + videoBean.getFileName() + "/");
        myFile.setName(videoBean.getFileName());
        myFile.setSize(videoBean.getSize());
        myFile.setWidth(videoBean.getWidth());
        myFile.setHeight(videoBean.getHeight());
        if (!TextUtils.isEmpty(videoBean.getPreviewImagePath())) {
            myFile.setImg(videoBean.getPreviewImagePath());
        }
        return myFile;
    }

    @Override
    public void handle(HttpRequest request, HttpResponse response, HttpContext context) throws HttpException, IOException {

        List<MyFile> fileList = new ArrayList<>();
        String body = HttpRequestParser.getContentFromBody(request);
        body = URLDecoder.decode(body, "utf-8");
        if (body == null || !body.contains("id=")) {
            List<FolderBean> folderBeanList = LitePal.findAll(FolderBean.class, true);
            for (FolderBean folderBean : folderBeanList) {
                if (folderBean.getType() == 1) {
                    continue;
                }
                // Folders become type-1 entries that carry total size and file count instead of
                // dimensions and an image.
                MyFile myFile = new MyFile();
                myFile.setType(1);
                myFile.setId(folderBean.getId());
                myFile.setPath("/" + folderBean.getName() + "/");
                myFile.setName(folderBean.getName());
                myFile.setTotalSize(folderBean.getTotalSize());
                myFile.setFileCount(folderBean.getFileCount());
                fileList.add(myFile);
            }
            List<VideoBean> list = LitePal.findAll(VideoBean.class, true);
            for (VideoBean videoBean : list) {
                if (videoBean.getFolderBean() == null || videoBean.getFolderBean().getType() == 1) {
                    fileList.add(getMyFile(videoBean));
                }
            }
        } else {
            // Everything after the first "id=" is taken as the id, so "id=12" gives "12"; the
            // value is bound as a query parameter rather than concatenated into the SQL.
            String idStr = body.substring(body.indexOf("id=") + 3);
            YLog.debugWithTag("WifiShare","FileDownload："+idStr);
            FolderBean folder = LitePal.where("id = ?", idStr).findFirst(FolderBean.class, true);
            if (folder != null) {
                List<VideoBean> videoBeanList = folder.getVideoBeanList();
                if (videoBeanList != null) {
                    for (VideoBean videoBean : videoBeanList) {
                        fileList.add(getMyFile(videoBean));
                    }
                }
            }
        }

        String jsonData = JsonUtil.toJson(fileList);
        // A null result from toJson is replaced by "[]", so the client always receives a JSON
        // array.
        StringEntity entity = new StringEntity(jsonData == null ? "[]" : jsonData, "utf-8");
        response.setEntity(entity);
        response.setHeader("Content-Type", "application/json;chartset=utf-8");

    }

}
