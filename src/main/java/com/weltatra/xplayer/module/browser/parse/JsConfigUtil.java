/*
 * Keeps one shared list of per-site script configs, saved in SPUtils under CAN_DOWNLOAD_SITE, read
 * back when the singleton is built and replaced after a successful fetch. canDownload and
 * getOperateConfig match a url's host against each entry's webDomainName by substring, and the
 * latter parses the best match's webOperate JSON into an OperateJsBean. Config fetches and home
 * recommendation requests report their results through DataCollectionTool, and recommendations are
 * also saved through MainTabUtils. setSites, canDownload and getOperateConfig are synchronized on
 * the instance.
 */
package com.weltatra.xplayer.module.browser.parse;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SPUtils;
import com.weltatra.xplayer.bean.JsConfigBean;
import com.weltatra.xplayer.bean.MainRecommendBean;
import com.weltatra.xplayer.bean.MainTabClassify;
import com.weltatra.xplayer.bean.OperateJsBean;
import com.weltatra.xplayer.datacollection.DataCollectionTool;
import com.weltatra.xplayer.net.XPlayerApiClient;
import com.weltatra.xplayer.net.base.BaseObserver;
import com.weltatra.xplayer.net.base.BaseResponseData;
import com.weltatra.xplayer.net.life.RxHelper;
import com.weltatra.xplayer.utils.DeviceUtil;
import com.weltatra.xplayer.utils.LocationUtil;
import com.weltatra.xplayer.utils.MainTabUtils;
import com.weltatra.xplayer.utils.YLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JsConfigUtil {
    /**
     * Built eagerly when the class loads, so the stored list is read on the first getInstance
     * call.
     */
    private static final JsConfigUtil INSTANCE = new JsConfigUtil();

    private List<JsConfigBean> sites;

    private JsConfigUtil() {
        if (sites == null) {
            // Restores the list last saved by setSites, so matching works before any network fetch
            // finishes.
            String download = SPUtils.getInstance().getString("CAN_DOWNLOAD_SITE");
            if (download != null) {
                sites = JsConfigBean.toBean(download);
            }
        }
    }

    public static JsConfigUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Replaces the list in memory and on disk under the same lock the matchers use.
     */
    private synchronized void setSites(List<JsConfigBean> sites) {
        this.sites = sites;
        SPUtils.getInstance().put("CAN_DOWNLOAD_SITE", JsConfigBean.toJson(sites));
    }

    private void reportCollection(boolean isSuccess, String eventId, final String tag, String totalUrl, String message) {
        Map<String, String> map = new HashMap<>();
        map.put("isSuccess", String.valueOf(isSuccess));
        // Tag and message are joined by a comma and two spaces; for example, tag "id123" with
        // message "timeout" gives "id123,  timeout".
        map.put("tag", tag + ",  " + message);
        if (totalUrl != null) {
            map.put("totalUrl", totalUrl);
        }
        DataCollectionTool.reportWithStartTime(eventId, map);
    }

    /**
     * Returns null for a null url or a parse failure; a url without a scheme, such as
     * "example.com/a", parses as a bare path and has no host.
     */
    private String parseHost(String url) {
        if (url == null) return null;
        try {
            Uri uri = Uri.parse(url);
            return uri.getHost();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * msgResult is an optional out parameter; only its slot 0 is written, and only when false is
     * returned.
     */
    public synchronized boolean canDownload(String url, String[] msgResult) {
        final String host = parseHost(url);
        if (sites == null || sites.size() == 0) {
            if (msgResult != null) msgResult[0] = "no js data";
            return false;
        }

        if (TextUtils.isEmpty(host)) {
            if (msgResult != null) msgResult[0] = "no host";
            return false;
        }
        String domain = host;
        // Short links are matched against the full site's configuration
        if ("youtu.be".equals(domain)) {
            domain = "youtube";
        }
        for (JsConfigBean jsConfigBean : sites) {
            // Substring match: after the youtu.be mapping, "youtube" matches an entry named
            // "youtube" but not one named "youtube.com". Any match returns true, so list order
            // does not change the answer.
            if (domain.contains(jsConfigBean.webDomainName)) {
                return true;
            }
        }
        if (msgResult != null) msgResult[0] = "no find";
        return false;
    }

    /**
     * Returns null when the list is empty, the host is missing, nothing matches, or webOperate
     * fails to parse.
     */
    public synchronized OperateJsBean getOperateConfig(String url) {
        final String host = parseHost(url);
        if (sites == null || sites.size() == 0) {
            return null;
        }

        if (TextUtils.isEmpty(host)) {
            return null;
        }
        final List<JsConfigBean> domains = new ArrayList<>();
        for (JsConfigBean jsConfigBean : sites) {
            if (host.contains(jsConfigBean.webDomainName)) {
                domains.add(jsConfigBean);
            }
        }
        if (domains.size() == 0) {
            return null;
        }
        if (domains.size() == 1) {
            try {
                // A single match is parsed directly; a parse exception is printed and gives null.
                return JSON.parseObject(domains.get(0).webOperate, OperateJsBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        // Several matches: the longest domain name is the most specific one
        JsConfigBean bean = domains.get(0);
        // For example, host "music.youtube.com" matching "youtube" (7 chars) and "music.youtube"
        // (13) picks the latter; on equal lengths the earlier entry stays because the comparison
        // is strict.
        for (int i = 1; i < domains.size(); i++) {
            if (domains.get(i).webDomainName.length() > bean.webDomainName.length()){
                bean = domains.get(i);
            }
        }
        try {
            return JSON.parseObject(bean.webOperate, OperateJsBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Logs the request, asks the server for recommendations with useMinutes "0", then saves the
     * tab list and reports how many items it holds.
     */
    public void requestRecommendations() {
        DataCollectionTool.reportWithStartTime("home_recommendation_request", null);
        Map<String, String> map = new HashMap<>();
        map.put("useMinutes", "0");
        XPlayerApiClient.getInstance().getApiService().getMainRecommendation(map).subscribe(new BaseObserver<BaseResponseData<MainRecommendBean>>() {
            @Override
            public void onSuccess(BaseResponseData<MainRecommendBean> data) {
                MainRecommendBean recommend = data.data;
                if (recommend != null) {
                    List<MainTabClassify> classifyList = recommend.toTabInfoList();
                    MainTabUtils.saveHomeRecommend(classifyList);
                    int size = 0;
                    for (MainTabClassify mainTabClassify : classifyList) {
                        // Counts items across all tabs; for example, tabs of 3 and 5 items give
                        // the tag "8 -- startPage".
                        size += mainTabClassify.getList().size();
                    }
                    Map<String, String> extraMap = new HashMap<>();
                    extraMap.put("isSuccess", "true");
                    extraMap.put("tag", size + " -- startPage");
                    DataCollectionTool.reportWithStartTime("home_recommendation_response", extraMap);
                } else {
                    // A null payload goes through the same failure report, with the message "no
                    // data".
                    onFailure(null, -1, "no data");
                }
            }

            @Override
            public void onFailure(Throwable e, int code, String msg) {
                Map<String, String> extraMap = new HashMap<>();
                extraMap.put("isSuccess", "false");
                extraMap.put("tag", "0 -- startPage -- " + msg);
                DataCollectionTool.reportWithStartTime("home_recommendation_response", extraMap);
            }
        });
    }

    /**
     * Passes isOften as false, so this request is always sent, even when a list is already loaded.
     */
    public void fetchJsConfig(String source, final String eventId, String totalUrl) {
        fetchJsConfigFromServer(source, eventId, totalUrl, false);
    }

    public void fetchJsConfigFromServer(String source, final String eventId, String totalUrl, boolean isOften) {
        // A frequent-refresh request is skipped when a non-empty list already exists.
        if (isOften){
            if (sites != null && sites.size() > 0){
                YLog.debug("已有js配置   不需要请求常用的");
                return;
            }
        }
        // A tag built from the current millis is sent to the server and reused in every report for
        // this request, which ties them together.
        final String tag = "id"+System.currentTimeMillis();
        Map<String, String> map = new HashMap<>();
        map.put("longitude", String.valueOf(LocationUtil.getInstance().longitude));
        map.put("latitude", String.valueOf(LocationUtil.getInstance().latitude));
        map.put("currentIp", DeviceUtil.getIpAddress());
        map.put("tag", tag);
        // The server only sees isOften when it is set; the key is left out otherwise.
        if (isOften){
            map.put("isOften", "1");
        }
        XPlayerApiClient.getInstance().getApiService().getJsConfigs(map).compose(RxHelper.applySchedulers()).subscribe(new BaseObserver<BaseResponseData<List<JsConfigBean>>>() {
            @Override
            public void onSuccess(BaseResponseData<List<JsConfigBean>> data) {
                List<JsConfigBean> configs = data.data;
                if (configs != null) {
                    // A null list leaves the previous list untouched; an empty list replaces it
                    // and is saved.
                    setSites(configs);
                    // Checks the new list against a sample host and adds the result to the report,
                    // for example "id123   size = 12  youtube = true".
                    boolean youtubeOk = canDownload("https://m.youtube.com/", null);
                    reportCollection(true, eventId, tag+"   size = " + configs.size() + "  youtube = " + youtubeOk, totalUrl, "");
                    YLog.debug("获取js配置  size =  " + configs.size());
                } else {
                    reportCollection(false, eventId, tag, totalUrl, "");
                }
            }

            @Override
            public void onFailure(Throwable e, int code, String msg) {
                // On failure the current list is kept and the server's message is added to the
                // report.
                reportCollection(false, eventId, tag, totalUrl, msg);
            }
        });

    }

}
