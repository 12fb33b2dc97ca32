/*
 * Streams one stored video to the client as a download: the number after the URI prefix is the
 * VideoBean id, the row's path is wrapped in a FileEntity, and the bare file name goes into
 * Content-Disposition.
 */
package com.weltatra.xplayer.module.wifishare.handler;

import com.weltatra.xplayer.bean.VideoBean;
import com.weltatra.xplayer.utils.YLog;
import com.yanzhenjie.andserver.RequestHandler;
import com.yanzhenjie.andserver.RequestMethod;
import com.yanzhenjie.andserver.annotation.RequestMapping;

import java.io.File;
import java.io.IOException;

import org.apache.httpcore.HttpException;
import org.apache.httpcore.HttpRequest;
import org.apache.httpcore.HttpResponse;
import org.apache.httpcore.HttpStatus;
import org.apache.httpcore.entity.FileEntity;
import org.apache.httpcore.protocol.HttpContext;
import org.litepal.LitePal;

/**
 * Des: 以流的形式返回某个文件资源
 */

public class FileListHandler implements RequestHandler {

    @Override
    @RequestMapping(method = RequestMethod.GET)
    public void handle(HttpRequest request, HttpResponse response, HttpContext context) throws HttpException, IOException {
        String path = request.getRequestLine().getUri();
        // substring(10) drops exactly ten characters, so "/file/list12" leaves "12"; anything left
        // over that is not a plain integer fails parseInt.
        path = path.substring(10); //去除请求头：/file/list
        YLog.debugWithTag("WifiShare","文件id是："+path);

        try {
            int id = Integer.parseInt(path);
            VideoBean videoBean = LitePal.find(VideoBean.class, id);
            FileEntity fileEntity = new FileEntity(new File(videoBean.getPath()));
            response.setHeader("Content-Disposition", "attachment;filename=" + new File(videoBean.getPath()).getName());
            response.setEntity(fileEntity);
        } catch (Exception e) {
            e.printStackTrace();
            response.setStatusCode(HttpStatus.SC_NOT_FOUND);
        }

    }

}
