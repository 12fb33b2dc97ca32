/*
 * Wraps one shared Gson instance to convert between JSON text and objects, turning any exception
 * into a printed stack trace and a null return.
 */
package com.weltatra.xplayer.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * 一些通用的json序列化反序列化工具类
 */
public abstract class JsonUtil {

    /**
     * Gson is thread-safe, so one static instance serves every caller.
     */
    private static final Gson gson = new Gson();

    public static <T> T fromJsonClass(String text, Class<T> clazz) {
        try {
            return gson.fromJson(text, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null means either a parse failure or JSON that itself decodes to null, and callers
        // cannot tell these apart.
        return null;
    }

    /**
     * 反序列化泛型类型
     */
    public static <T> T fromJsonType(String text, Type type) {
        try {
            // Takes a Type, such as one from a Gson TypeToken, for generic targets like
            // List<VideoBean> that a Class cannot express.
            return gson.fromJson(text, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String toJson(Object t) {
        try {
            return gson.toJson(t);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
