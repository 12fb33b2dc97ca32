/*
 * Serves a preview image by file path: the URI minus its first ten characters is treated as a
 * filesystem path and streamed only if some VideoBean lists it as its preview image.
 */
package com.weltatra.xplayer.module.wifishare.handler;

import com.weltatra.xplayer.bean.VideoBean;
import com.yanzhenjie.andserver.RequestHandler;
import com.yanzhenjie.andserver.RequestMethod;
import com.yanzhenjie.andserver.annotation.RequestMapping;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.httpcore.HttpException;
import org.apache.httpcore.HttpRequest;
import org.apache.httpcore.HttpResponse;
import org.apache.httpcore.entity.FileEntity;
import org.apache.httpcore.protocol.HttpContext;
import org.litepal.LitePal;

/**
 * Des: 以流的形式返回某个文件资源
 */

public class GetImageHandler implements RequestHandler {

    private boolean isPreviewImage(String path) {
        // Loads every video row without eager associations and compares paths exactly, so the cost
        // grows with the number of videos.
        List<VideoBean> list = LitePal.findAll(VideoBean.class, false);
        for (VideoBean videoBean : list) {
            if (path.equals(videoBean.getPreviewImagePath())) {
                return true;
            }
        }
        return false;
    }

    @Override
    @RequestMapping(method = RequestMethod.GET)
    public void handle(HttpRequest request, HttpResponse response, HttpContext context) throws HttpException, IOException {
        String path = request.getRequestLine().getUri();
        path = path.substring(10); //去除请求路径前缀，剩下的是文件路径
        try {
            if (!isPreviewImage(path)) {
                // Unmatched paths return without setting an entity or a status.
                return;
            }
            FileEntity fileEntity = new FileEntity(new File(path));
            response.setHeader("Content-Disposition", "attachment;filename=" + path);
            response.setEntity(fileEntity);
        } catch (Exception e) {
            e.printStackTrace();
            // Errors while checking or opening the file produce a 500.
            response.setStatusCode(500);
        }
    }

}
