/*
 * Static helpers for three jobs: formatting byte counts, measuring external storage, and caching
 * the home recommendation list. saveHomeRecommend keeps the list in memory and as JSON in
 * preferences. It also builds a map from each item's webUrl to its iconUrl and persists that map
 * too. getImageByUrl reloads the map when the in-memory copy is empty, then finds an icon by
 * matching the url's host suffix. loadHomeRecommend rebuilds the list from the saved JSON alone.
 */
package com.weltatra.xplayer.utils;

import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.SPUtils;
import com.weltatra.xplayer.bean.MainTabClassify;
import com.weltatra.xplayer.bean.MainTabItem;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class MainTabUtils {
    private static List cachedClassifies;

    /**
     * Maps webUrl to iconUrl. Entries build up across saves, and a reload from preferences
     * replaces the whole map.
     */
    private static Map hostToImage = new HashMap<String, String>();


    /**
     * Pattern "#0" rounds to a whole number, and "#0.#" below keeps at most one fraction digit.
     * Both use DecimalFormat's default HALF_EVEN rounding.
     */
    private static final DecimalFormat integerFormat = new DecimalFormat("#0");

    private static final DecimalFormat decimalFormat = new DecimalFormat("#0.#");

    /** 把字节转换成B K M G */
    public static String formatSize(long fileSizeByte, boolean isRound){
        // Units step by 1024 (1048576 = 1024², 1073741824 = 1024³). For example, 1536 bytes gives
        // "1.5K", or "2K" when isRound rounds 1.5 half-even up to 2.
        NumberFormat numberFormat;
        if (isRound){
            numberFormat = integerFormat;
        }else {
            numberFormat = decimalFormat;
        }
        String fileSizeString;
        // Zero and negative sizes miss the B branch and fall into K, so 0 bytes gives "0K".
        if (fileSizeByte < 1024 && fileSizeByte > 0) {
            fileSizeString = numberFormat.format((double) fileSizeByte) + "B";
        } else if (fileSizeByte < 1048576) {
            fileSizeString = numberFormat.format((double) fileSizeByte / 1024) + "K";
        } else if (fileSizeByte < 1073741824) {
            fileSizeString = numberFormat.format((double) fileSizeByte / 1048576) + "M";
        } else {
            fileSizeString = numberFormat.format((double) fileSizeByte / 1073741824) + "G";
        }
        return fileSizeString;
    }

    public static boolean isExternalStorageMounted() {
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    /**
     * Returns the block count times the block size of the external storage root, or -1 when it is
     * not mounted. Both values sit in longs before multiplying, so large volumes do not overflow
     * int.
     */
    public static long getTotalStorage() {
        long availableSpare = -1L;
        if (MainTabUtils.isExternalStorageMounted()) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(sdcardDir.getPath());
            long blockSize = sf.getBlockSize();
            long totalBlock = sf.getBlockCount();
            availableSpare = totalBlock * blockSize;
        }
        return availableSpare;
    }

    public static long getAvailableStorage() {
        long availableSpare = -1L;
        if (MainTabUtils.isExternalStorageMounted()) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(sdcardDir.getPath());
            long blockSize = sf.getBlockSize();
            long availableBlocks = sf.getAvailableBlocks();
            availableSpare = availableBlocks * blockSize;
        }
        return availableSpare;
    }

    /**
     * Bytes in use on external storage (total minus available), or -1 when it is not mounted.
     */
    public static long getUsedStorage() {
        // Checked here because both helpers return -1 when unmounted, and their difference would
        // then be 0 instead of -1.
        if (!MainTabUtils.isExternalStorageMounted()) {
            return -1L;
        }
        return getTotalStorage() - getAvailableStorage();
    }

    /**
     * Each persistence step catches its own failure, so a JSON error in one step does not stop the
     * next. Items missing either url are skipped. A later item with the same webUrl replaces the
     * earlier icon.
     */
    public static void saveHomeRecommend(List classifies) {
        cachedClassifies = classifies;
        try {
            String jsonStr = JSON.toJSONString(classifies);
            SPUtils.getInstance().put("HOME_RECOMMEND", jsonStr);
        } catch (Exception e) {
            YLog.debug("MainTabUtil 缓存首页数据失败：" + e.toString());
        }
        for (Iterator i = classifies.iterator(); i.hasNext(); ) {
            MainTabClassify classify = (MainTabClassify) i.next();
            for (MainTabItem item : classify.getList()) {
                if (item.webUrl != null && item.iconUrl != null) {
                    MainTabUtils.hostToImage.put(item.webUrl, item.iconUrl);
                }
            }
        }
        try {
            String jsonStr = JSON.toJSONString(hostToImage);
            SPUtils.getInstance().put("HOST_2_IMAGE", jsonStr);
        } catch (Exception e) {
            YLog.debug("MainTabUtil 缓存首页数据失败：" + e.toString());
        }
    }

    /**
     * Returns null when nothing is saved or parsing fails. Each array element is re-serialized and
     * parsed into a MainTabClassify.
     */
    public static List loadHomeRecommend() {
        String jsonString = SPUtils.getInstance().getString("HOME_RECOMMEND");
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        try {
            List<MainTabClassify> result = new ArrayList<MainTabClassify>();
            JSONArray array = JSON.parseArray(jsonString);
            for (int i = 0; i < array.size(); i++) {
                JSONObject object = array.getJSONObject(i);
                result.add(JSON.parseObject(object.toJSONString(), MainTabClassify.class));
            }
            return result;
        } catch (Exception e) {
            YLog.debug("MainTabUtil 读取首页数据失败：" + e.toString());
            return null;
        }
    }

    public static String getImageByUrl(String url) {
        try {
            if(MainTabUtils.hostToImage==null ||  MainTabUtils.hostToImage.isEmpty()){
                Map loaded = JSON.parseObject(SPUtils.getInstance().getString("HOST_2_IMAGE"), Map.class);
                if (loaded != null) {
                    MainTabUtils.hostToImage = loaded;
                }
            }

            if (MainTabUtils.hostToImage != null && !MainTabUtils.hostToImage.isEmpty()) {
                Uri uri = Uri.parse(url);
                String host = uri.getHost();
                host = host.substring(host.indexOf("."));
                Set<String> keys = MainTabUtils.hostToImage.keySet();
                for (String wHost : keys) {
                    if (wHost.contains(host)) {
                        return (String) MainTabUtils.hostToImage.get(wHost);
                    }
                }
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }


}
