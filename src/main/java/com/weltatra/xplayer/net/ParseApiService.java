/*
 * Declares the parsing client's two Retrofit calls, each returning an RxJava Observable of a
 * BaseResponseData envelope.
 */
package com.weltatra.xplayer.net;

import com.weltatra.xplayer.bean.DlpData;
import com.weltatra.xplayer.bean.NewPipeData;
import com.weltatra.xplayer.net.base.BaseResponseData;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * 解析接口相关
 */
public interface ParseApiService {
    @GET("vds/newPipeExtractor/getWebsiteList")
    Observable<BaseResponseData<NewPipeData>> getWebsiteList(@QueryMap Map<String, String> params);

    /**
     * The url argument fills one path segment; Retrofit encodes it, so slashes inside it do not
     * add segments.
     */
    @GET("dlp/dlp_parser/{url}")
    Observable<BaseResponseData<DlpData>> getDlpData(@Path(value = "url") String url);
}
