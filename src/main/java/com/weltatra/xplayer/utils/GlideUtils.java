/*
 * Static helpers that pass image loads to Glide, bound either to a caller's Context or to the
 * application instance from App.getInstance(). Each helper builds one request chain, optionally
 * adding placeholder and error drawables, cropping or rounded corners, and ends with
 * into(imageView), so the target view is the only output.
 */
package com.weltatra.xplayer.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.weltatra.xplayer.base.App;

import java.io.File;

/**
 * 用于加载图片的工具类
 */
public abstract class GlideUtils {

    /**
     * 通过指定context加载图
     */
    public static void loadImage(Context context, String url, ImageView imageView) {
        // A null context gives Glide nothing to bind the request to, so the load is skipped and
        // the view is left as it is.
        if (context == null) {
            return;
        }

        // Only an Activity is checked, and only through isFinishing(); a finishing Activity
        // returns before a Glide request is started for it, while other Context types go straight
        // through.
        if (context instanceof Activity) {
            boolean destroyed = ((Activity) context).isFinishing();
            if (destroyed) return;
        }
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * 带placeholder的加载
     */
    public static void loadImageWithPlaceholder(Context context, String url, ImageView imageView, int placeholderRes) {
        if (context == null) {
            return;
        }

        if (context instanceof Activity) {
            boolean destroyed = ((Activity) context).isFinishing();
            if (destroyed) return;
        }

        // The same resource shows while loading and stays if the load fails.
        Glide.with(context)
                .load(url)
                .error(placeholderRes)
                .placeholder(placeholderRes)
                .into(imageView);
    }

    /**
     * Bound to the application context, so the request follows the app's lifecycle instead of any
     * one screen's.
     */
    public static void loadImageFromApp(String url, ImageView imageView) {
        Glide.with(App.getInstance()).load(url).into(imageView);
    }

    /**
     * 本地图片判断
     */
    public static void loadImageOrLocalFile(String url, ImageView imageView, int defaultImage) {
        // A null url, or one starting with "http", takes the plain branch; anything else is
        // treated as a file path. Example: "/sdcard/a.jpg" that exists loads from disk, while a
        // missing path loads defaultImage itself instead of trying the file.
        if (url != null && !url.startsWith("http")) {
            //是本地文件
            if (new File(url).exists()) Glide.with(App.getInstance()).load(url).error(defaultImage).placeholder(defaultImage).into(imageView);
            else Glide.with(App.getInstance()).load(defaultImage).error(defaultImage).placeholder(defaultImage).into(imageView);
        } else {
            Glide.with(App.getInstance()).load(url).error(defaultImage).placeholder(defaultImage).into(imageView);
        }
    }

    /**
     * 没有动画的加载
     */
    public static void loadImageNoTransition(String url, ImageView imageView, int defaultImage) {
        // Center-crops the result to fill the view, with defaultImage as both placeholder and
        // error.
        Glide.with(App.getInstance()).load(url).error(defaultImage).placeholder(defaultImage).centerCrop().into(imageView);
    }

    /**
     * 从资源加载
     */
    public static void loadResourceImage(int resId, ImageView imageView) {
        // asGif() makes Glide decode resId as a GIF drawable rather than a plain bitmap.
        Glide.with(App.getInstance()).asGif().load(resId).into(imageView);
    }

    /**
     * 加载圆角的图片
     */
    public static void loadRoundedImage(String url, ImageView imageView, int defaultImage, int roundDegree) {
        // roundDegree goes to RoundedCorners as the corner radius in pixels, and bitmapTransform
        // makes that the request's bitmap transformation.
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(roundDegree));
        Glide.with(App.getInstance()).load(url).error(defaultImage).placeholder(defaultImage).apply(requestOptions).into(imageView);
    }

    /**
     * 同一张图同时用于两种默认图
     */
    public static void loadImageWithFallback(String url, int fallbackErrorResId, ImageView imageView) {
        Glide.with(App.getInstance()).load(url).placeholder(fallbackErrorResId).error(fallbackErrorResId).into(imageView);
    }

    /**
     * 不使用缓存的加载图片
     */
    public static void loadImageNoCache(String url, int errorResId, ImageView imageView) {

        // dontAnimate() drops the transition, so the loaded image replaces the placeholder
        // directly.
        Glide.with(App.getInstance()).load(url)
                .skipMemoryCache(false)
                .dontAnimate()
                .placeholder(errorResId).error(errorResId).into(imageView);
    }
}
