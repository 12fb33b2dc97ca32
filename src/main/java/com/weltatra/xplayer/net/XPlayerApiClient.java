/*
 * Provides the main API's Retrofit service and the interceptor that adds shared device, app and
 * location fields to requests. The service is built on the first getApiService call, with
 * CommonInterceptor added before ApiClient's logger, so logged requests already show the added
 * fields. For each request the interceptor copies its fixed fields and adds time and country
 * values. It then merges them into a POST's JSON body, or appends them as query parameters to any
 * other request.
 */
package com.weltatra.xplayer.net;

import android.os.Build;

import com.blankj.utilcode.util.GsonUtils;
import com.weltatra.xplayer.net.base.ApiClient;
import com.weltatra.xplayer.utils.DeviceUtil;
import com.weltatra.xplayer.utils.LocationUtil;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

public class XPlayerApiClient extends ApiClient {
    private XPlayerApiService apiService;

    private abstract static class ClientHolder {
        static final XPlayerApiClient instance = new XPlayerApiClient();
    }

    public static XPlayerApiClient getInstance() {
        return ClientHolder.instance;
    }

    @Override
    public String getBaseUrl() {
        return "http://api.mediaservice.example/api/vds/";
    }

    public XPlayerApiService getApiService() {
        if (apiService == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.addInterceptor(new CommonInterceptor());
            apiService = createRetrofit(builder).create(XPlayerApiService.class);
        }
        return apiService;
    }

    /**
     * 拦截器，为每个请求附加公共参数
     */
    public static class CommonInterceptor implements Interceptor {
        /**
         * The fixed fields are filled once per interceptor instance, so the device id and brand
         * are read at construction, not on each request.
         */
        private final Map params = new HashMap();

        public CommonInterceptor() {
            params.put("equipmentNum", DeviceUtil.getDeviceId());
            params.put("equipmentType", "android");
            params.put("equipmentBrand", Build.BRAND);
            params.put("versionNum", "1.3.1");
            params.put("appId", "YOUR_APP_ID");
            params.put("productId", "YOUR_PRODUCT_ID");
        }


        @Override
        public Response intercept(Chain chain) throws IOException {
            return interceptRequest(chain);
        }

        private Response interceptRequest(Chain chain) throws IOException {
            // Copying keeps the per-request time and country values out of the shared map, so one
            // interceptor can serve every request without earlier values lingering.
            Map params = new HashMap(this.params);
            // This is stored as a string because every value in the map is cast to String below.
            params.put("currentTime", System.currentTimeMillis() + "");
            params.put("country", LocationUtil.getInstance().loadCountry());
            params.put("countryFrom", LocationUtil.getInstance().loadCountryFrom());
            Request request = chain.request();
            Request.Builder request_builder = request.newBuilder();
            // Only POST bodies are rewritten; PUT and other methods fall to the query-string
            // branch.
            if ("POST".equals(request.method())) {
                RequestBody requestBody = request.body();
                // A POST without a body goes on with no fields added.
                if (requestBody != null) {
                    Buffer buffer = new Buffer();
                    requestBody.writeTo(buffer);
                    // The body is read fully into memory and parsed as one JSON object;
                    // addProperty replaces any field of the same name with the common value.
                    JsonObject jsonObject = GsonUtils.fromJson(buffer.readUtf8(), JsonObject.class);
                    for (Object o : params.keySet()) {
                        String key = (String) o;
                        String value = (String) params.get(key);
                        jsonObject.addProperty(key, value);
                    }
                    // The rebuilt body is always sent as UTF-8 JSON, whatever content type the
                    // original body had.
                    MediaType mediaType = MediaType.get("application/json; charset=utf-8");
                    RequestBody body = RequestBody.create(GsonUtils.toJson(jsonObject), mediaType);
                    request_builder.method(request.method(), body);
                }
            } else {
                HttpUrl httpUrl = request.url();
                HttpUrl.Builder url_builder = httpUrl.newBuilder()
                        .scheme(httpUrl.scheme())
                        .host(httpUrl.host());
                for (Object o : params.keySet()) {
                    String key = (String) o;
                    String value = (String) params.get(key);
                    // addQueryParameter appends, so if the URL already has a parameter of the same
                    // name, both copies are sent.
                    url_builder.addQueryParameter(key, value);
                }
                request_builder.method(request.method(), request.body()).url(url_builder.build());
            }
            Request new_request = request_builder.build();
            return chain.proceed(new_request);
        }
    }
}
