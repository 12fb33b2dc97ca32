/*
 * Builds a list of VideoBean records for local videos. It reads the MediaStore video table first.
 * Only if that gives no items does it walk the external Download folder for files that VLC's
 * Extensions lists as video. Each added item reports a running count to the listener, so a scan
 * screen can show progress. Each MediaStore row also gets a mini thumbnail saved as a PNG in the
 * app's files directory, and that path becomes its preview image.
 */
package com.weltatra.xplayer.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;

import com.blankj.utilcode.util.FileUtils;
import com.weltatra.xplayer.bean.VideoBean;
import com.weltatra.xplayer.module.scan.ScanLocalActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.videolan.libvlc.util.Extensions;

public abstract class VideoFetcher {
    //获取本地视频列表
    public static List fetchVideos(Context context,
                                   ScanLocalActivity.ItemChangeListener itemChangeListener) {
        List<VideoBean> list = new ArrayList<>();
        ContentResolver contentResolver = context.getContentResolver();
        // The order of this projection fixes the indexes 0 to 8 read from the cursor below, so a
        // reorder must change the getters too.
        String[] projection = {
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.WIDTH,
                MediaStore.Video.Media.HEIGHT,
                MediaStore.Video.Media.DATE_ADDED,
                MediaStore.Video.Media.MIME_TYPE,
                MediaStore.Video.Media.SIZE
        };

        // With no selection, arguments or sort order, every external video row comes back in the
        // provider's default order. A null cursor skips straight to the folder scan.
        Cursor cursor = contentResolver.query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, null);
        int count = 0;
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(0);
                    String displayName = cursor.getString(1);
                    String filePath = cursor.getString(2);
                    long duration = cursor.getLong(3);
                    int width = cursor.getInt(4);
                    int height = cursor.getInt(5);
                    long date = cursor.getLong(6);
                    String mimeType = cursor.getString(7);
                    long size = cursor.getLong(8);
                    // The thumbnail is fetched per row on the calling thread. If the bitmap is
                    // null, saveThumbnail returns an empty path.
                    Bitmap thumbnail = MediaStore.Video.Thumbnails.getThumbnail(
                            contentResolver, id, MediaStore.Video.Thumbnails.MINI_KIND, null);
                    String cover = saveThumbnail(context, thumbnail);
                    VideoBean videoBean = new VideoBean();
                    videoBean.setId(id);
                    videoBean.setFileName(displayName);
                    videoBean.setPath(filePath);
                    videoBean.setWidth(width);
                    videoBean.setHeight(height);
                    videoBean.setDuration(duration);
                    videoBean.setDate(date);
                    videoBean.setFormat(mimeType);
                    videoBean.setPreviewImagePath(cover);
                    videoBean.setSize(size);
                    list.add(videoBean);
                    count++;
                    // The listener is called once per row, with the count starting at 1.
                    itemChangeListener.onCountChanged(count);
                }
            } catch (Exception e) {
                // An exception ends the loop but keeps the rows already added. The cursor is
                // closed in finally either way.
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }

        // The folder scan runs only when MediaStore gave no rows, including when the cursor was
        // null. Its count starts again at 1.
        if (list.size() == 0) {
            String yourDirectoryPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download/";
            // The true argument makes the listing include subfolders.
            List<File> localVideos = FileUtils.listFilesInDir(yourDirectoryPath, true);
            int i = 0;
            for (File file : localVideos) {
                YLog.debug(file.getAbsolutePath());
                if (Extensions.isVideo(file.getAbsolutePath())) {
                    VideoBean videoBean = new VideoBean();
                    // The name is the last '/' segment of the path. These entries leave id,
                    // duration, width, height, date and format unset.
                    String[] fileName = file.getPath().split("/");
                    videoBean.setFileName(fileName[fileName.length - 1]);
                    videoBean.setPreviewImagePath(CommonUtils.extractCoverIcon(file.getPath()));
                    videoBean.setPath(file.getAbsolutePath());
                    videoBean.setSize(file.length());
                    list.add(videoBean);
                    i++;
                    itemChangeListener.onCountChanged(i);
                }
            }

        }
        return list;
    }

    /**
     * Writes the bitmap as a full-quality PNG under the app's files directory, named from
     * bitmap.toString(), and returns that path.
     */
    private static String saveThumbnail(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        String fileName = context.getFilesDir() + "/" + bitmap.toString() + ".png";
        File file = new File(fileName);

        // try-with-resources closes the stream. If the write fails, the path is still returned.
        try (FileOutputStream fos = new FileOutputStream(file) ) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            // 其他错误忽略，仍返回路径
        }
        return fileName;
    }
}
