/*
 * Reports analytics events to a server endpoint. Each public report method marks the event as a
 * view or click and adds device info through reportWithDeviceInfo. Then send hands the map to
 * postEvent. postEvent stamps a time unless one is present and serializes every parameter to JSON
 * as otherInfo. It also adds the event tag and any known location, then posts asynchronously with
 * the response ignored. A non-null map passed in is changed in place.
 */
package com.weltatra.xplayer.datacollection;

import com.weltatra.xplayer.net.XPlayerApiClient;
import com.weltatra.xplayer.net.base.BaseObserver;
import com.weltatra.xplayer.net.base.BaseResponseData;
import com.weltatra.xplayer.net.life.RxHelper;
import com.weltatra.xplayer.utils.DateTimeUtils;
import com.weltatra.xplayer.utils.JsonUtil;
import com.weltatra.xplayer.utils.LocationUtil;
import com.weltatra.xplayer.utils.StartTimeUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 埋点: 统计工具类
 */
public abstract class DataCollectionTool {



    private static void send(String tag, Map params) {
        postEvent(tag, params);
    }

    public static void reportWithDeviceInfo(String tag, Map params) {
        send(tag, DataCollectionConstant.addDeviceInfo(params));
    }

    public static void reportView(String tag) {
        reportViewEvent(tag, null);
    }

    public static void reportViewEvent(String tag, Map params) {
        reportWithDeviceInfo(tag, DataCollectionConstant.addViewEvent(params));
    }

    public static void reportClick(String tag) {
        reportClickEvent(tag, null);
    }

    /**
     * Builds a new one-entry map, so the caller's data is never touched and the pair gets the
     * click marker and device info added.
     */
    public static void reportClickParam(String tag, String key, String value) {
        Map params = new HashMap<>();
        params.put(key, value);
        reportClickEvent(tag, params);
    }

    public static void reportClickEvent(String tag, Map params) {
        reportWithDeviceInfo(tag, DataCollectionConstant.addClickEvent(params));
    }

    private static void postEvent(final String tag, Map params) {
        // A caller-supplied "time" is kept as is; only a map without that key gets the current
        // date-time.
        if (!params.containsKey("time")) {
            //时间
            params.put("time", DateTimeUtils.getCurrentDateTime());
        }
        // All event parameters, including device info and markers, travel as one JSON string under
        // otherInfo rather than as separate fields.
        String otherInfo = JsonUtil.toJson(params);
        Map<String, String> paramMap = new HashMap<String, String>();
        //eventCode
        paramMap.put("eventCode", tag);
        //otherInfo
        paramMap.put("otherInfo", otherInfo);
        double latitude = LocationUtil.getInstance().latitude;
        double longitude = LocationUtil.getInstance().longitude;
        // A location is sent only when at least one coordinate is non-zero, so exactly (0, 0)
        // counts as unknown; for example, latitude 0 with longitude 12.5 is still sent.
        if (latitude != 0 || longitude != 0) {
            //纬度
            paramMap.put("latitude", String.valueOf(latitude));
            //经度
            paramMap.put("longitude", String.valueOf(longitude));
        }
        // The request runs on the schedulers from RxHelper, and both callbacks are empty, so
        // neither success nor failure reaches the caller.
        XPlayerApiClient.getInstance().getApiService()
                .reportBuriedPoint(paramMap)
                .compose(RxHelper.applySchedulers())
                .subscribe(new BaseObserver<BaseResponseData<Object>>() {
                    /**
                     * 成功
                     *
                     * @param response 响应
                     */
                    @Override
                    public void onSuccess(BaseResponseData<Object> response) {
                    }

                    /**
                     * 失败
                     *
                     * @param e      异常
                     * @param code   错误码
                     * @param message 错误信息
                     */
                    @Override
                    public void onFailure(Throwable e, int code, String message) {
                    }
                });
    }

    /**
     * Sends the event as a click with the launch count as startTime. Caller params are added
     * afterwards, so a caller "startTime" key replaces the count.
     */
    public static void reportWithStartTime(String tag, Map params) {
        Map newParams = new HashMap<>();
        newParams.put("startTime", "" + StartTimeUtil.getLaunchCount());
        if (params != null) {
            newParams.putAll(params);
        }
        reportClickEvent(tag, newParams);
    }
}
