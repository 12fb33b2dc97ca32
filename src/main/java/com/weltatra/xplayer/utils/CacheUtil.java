/*
 * Reports the size of the app's internal and external cache directories and clears them.
 * getCacheSizeText sums file sizes through calculateCacheSize and getFileSize, and clearCache
 * removes both trees with deleteRecursively. The external directory is skipped when the context
 * returns none.
 */
package com.weltatra.xplayer.utils;

import android.content.Context;

import java.io.File;

/**
 * @description 缓存清理工具类
 */
public class CacheUtil {

    private static CacheUtil instance;

    public static CacheUtil getInstance() {
        if (instance == null) {
            instance = new CacheUtil();
        }
        return instance;
    }

    /**
     * 清理缓存文件
     * @param context Context
     */
    public void clearCache(Context context) {
        // 清理缓存文件
        File cacheDirectory = context.getCacheDir();
        // The cache directory itself is deleted along with its contents. The boolean result is
        // ignored, so a partial deletion is not reported to the caller.
        deleteRecursively(cacheDirectory);

        // 清理外部缓存文件
        File externalCacheDirectory = context.getExternalCacheDir();
        if (externalCacheDirectory != null) {
            deleteRecursively(externalCacheDirectory);
        }
    }

    /**
     * 获取缓存大小
     * @param context context
     * @return 格式化后的字符串，如 1.5M
     */
    public String getCacheSizeText(Context context) {
        long cacheSize = calculateCacheSize(context);
        // Scales to tenths of a megabyte before rounding. For example, 1,572,864 bytes gives 15.0,
        // rounds to 15 and returns "1.5M". 40,000 bytes gives about 0.38, rounds to 0 and returns
        // "0M".
        double sizeInMB = cacheSize * 10L / (1024.0 * 1024.0); // 以 0.1 MB 为单位
        double roundedSizeInMB = Math.round(sizeInMB) / 10.0;
        if (roundedSizeInMB < 0.1) {
            return "0M";
        }
        return roundedSizeInMB + "M";
    }

    /**
     * 递归删除文件夹及其内容
     * @param file 文件夹
     * @return 是否删除成功
     */
    private boolean deleteRecursively(File file) {
        if (file != null && file.isDirectory()) {
            String[] children = file.list();
            // Children are deleted first because a directory can only be deleted once it is empty.
            // The first child that fails returns false, and the remaining entries are left in
            // place.
            for (String child : children) {
                boolean success = deleteRecursively(new File(file, child));
                if (!success) {
                    return false;
                }
            }
        }
        return file.delete();
    }

    private long calculateCacheSize(Context context) {
        long totalSize = 0;

        // 计算内部缓存大小
        File cacheDirectory = context.getCacheDir();
        if (cacheDirectory != null) {
            totalSize += getFileSize(cacheDirectory);
        }

        // 计算外部缓存大小
        File externalCacheDirectory = context.getExternalCacheDir();
        if (externalCacheDirectory != null) {
            totalSize += getFileSize(externalCacheDirectory);
        }

        return totalSize;
    }

    public long getFileSize(final File file) {
        long size = 0;
        // Only regular files add their length. Subdirectories are summed recursively, and a
        // directory's own entry contributes nothing.
        final File[] fileList = file.listFiles();
        for (final File fileTemp : fileList) {
            if (fileTemp.isFile()) {
                size += fileTemp.length();
            } else if (fileTemp.isDirectory()) {
                size += getFileSize(fileTemp);
            }
        }
        return size;
    }

}
