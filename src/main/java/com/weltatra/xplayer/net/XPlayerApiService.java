/*
 * Declares the main API's Retrofit calls, all resolved under XPlayerApiClient's /api/vds/ base URL
 * with its common fields added. GET calls take extra filters through query maps. POST calls send a
 * raw Map as the JSON body, into which the interceptor merges its fields.
 */
package com.weltatra.xplayer.net;

import com.weltatra.xplayer.bean.FeedBackBean;
import com.weltatra.xplayer.bean.JsConfigBean;
import com.weltatra.xplayer.bean.LocationInfo;
import com.weltatra.xplayer.bean.MainRecommendBean;
import com.weltatra.xplayer.bean.ModeByVersionBean;
import com.weltatra.xplayer.bean.UpgradeBean;
import com.weltatra.xplayer.net.base.BaseResponseData;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface XPlayerApiService {

    /**
     * 获取推荐列表
     */
    @GET("strategy/recommendation/new/two")
    Observable<BaseResponseData<MainRecommendBean>> getMainRecommendation(@QueryMap Map<String, String> params);

    /**
     * 缓存设备信息接口
     */
    @POST("equip/add")
    Observable<BaseResponseData<Object>> addEquipment(@Body Map params);

    /**
     * 根据版本号获取模式
     */
    @GET("auditMode/getModeByVersion")
    Observable<ModeByVersionBean> getModeByVersion();

    /**
     * 获取所有页面的js配置
     */
    @GET("strategy/download/new")
    Observable<BaseResponseData<List<JsConfigBean>>> getJsConfigs(@QueryMap Map<String, String> params);

    /**
     * 获取软件升级信息
     */
    @GET("version/management/versionInfo")
    Observable<BaseResponseData<UpgradeBean>> getUpgradeInfo();

    /**
     * 上报埋点
     */
    @POST("buriedpoint/operate")
    Observable<BaseResponseData<Object>> reportBuriedPoint(@Body Map params);

    /**
     * 请求支持的网站列表
     */
    @GET("website/getWebsiteList")
    Observable<BaseResponseData<List<String>>> getWebsiteList(@Query("webUrl") String keyword);

    /**
     * 提交意见反馈
     */
    @POST("vdsfeedback/add")
    Observable<BaseResponseData<Object>> submitFeedback(@Body Map params);

    /**
     * 意见反馈列表
     */
    @GET("vdsfeedback/list")
    Observable<BaseResponseData<FeedBackBean>> getFeedbackList(@QueryMap Map<String, String> params);

    /**
     * 获取定位信息
     */
    @GET("position/getPositionInfo")
    Observable<BaseResponseData<LocationInfo>> getLocationInfo(@QueryMap Map<String, String> params);

}
