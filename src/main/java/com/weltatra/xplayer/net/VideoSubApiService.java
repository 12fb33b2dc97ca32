/*
 * Declares the subtitle calls: one fetches the language list, the other posts a
 * SubTitleLanguageBean and returns the matching results.
 */
package com.weltatra.xplayer.net;

import com.weltatra.xplayer.module.player.sutitle.SubTitleLanguageBean;
import com.weltatra.xplayer.module.player.sutitle.SubTitleResultBean;
import com.weltatra.xplayer.net.base.BaseResponseData;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface VideoSubApiService {
    @GET("subtitles_language")
    Observable<BaseResponseData<List<SubTitleLanguageBean>>> getSubtitleLanguages();

    /**
     * The bean is sent as JSON by ApiClient's Gson converter and is not rewritten, since this
     * client adds no interceptor.
     */
    @POST("subtitles_datas")
    Observable<BaseResponseData<List<SubTitleResultBean>>> searchSubtitles(@Body SubTitleLanguageBean body);
}
