/*
 * Holds the Retrofit setup that every client subclass shares; each subclass supplies only a base
 * URL. createRetrofit adds an optional body logger, 30-second timeouts, connection retry, a
 * lenient Gson converter and an RxJava 2 adapter. The base URL passes through withOrigin first,
 * and the class itself is the logger.
 */
package com.weltatra.xplayer.net.base;

import android.text.TextUtils;

import com.weltatra.xplayer.utils.YLog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class ApiClient implements HttpLoggingInterceptor.Logger {

    protected Gson createGson() {
        return new GsonBuilder()
                .setLenient()
                .enableComplexMapKeySerialization()
                .setPrettyPrinting()
                .disableHtmlEscaping()
                .create();
    }

    protected Retrofit createRetrofit(OkHttpClient.Builder builder) {
        // Body-level logging is attached only when YLog.level is 3 or less, and after the
        // subclass's interceptors, so it logs their rewritten requests.
        if (YLog.level <= 3) {
            builder.addInterceptor(new HttpLoggingInterceptor(this).setLevel(HttpLoggingInterceptor.Level.BODY));
        }
        builder.readTimeout(30000L, TimeUnit.MILLISECONDS)
                .connectTimeout(30000L, TimeUnit.MILLISECONDS)
                .writeTimeout(30000L, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(true);
        OkHttpClient okHttpClient = builder.build();
        return new Retrofit.Builder()
                .baseUrl(withOrigin(getBaseUrl()))
                .addConverterFactory(GsonConverterFactory.create(createGson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createAsync())
                .client(okHttpClient).build();

    }

    public abstract String getBaseUrl();

    /**
     * The API origin setting: the system property xplayer.api.origin (e.g. http://127.0.0.1:8080)
     * replaces the scheme, host and port of a client's base URL and keeps its path; unset, the
     * client's own URL stands.
     */
    static String withOrigin(String baseUrl) {
        String origin = System.getProperty("xplayer.api.origin");
        if (TextUtils.isEmpty(origin)) return baseUrl;
        return origin + HttpUrl.get(baseUrl).encodedPath();
    }

    @Override
    public void log(String message) {
        if (TextUtils.isEmpty(message)) return;
        try {
            YLog.debugWithTag("ApiClient", message);
        } catch (OutOfMemoryError e) {
            System.gc();
            e.printStackTrace();
        }
    }
}
