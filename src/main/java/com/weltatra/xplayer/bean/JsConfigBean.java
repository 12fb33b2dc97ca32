/*
 * Converts a list of domain and operation pairs to and from JSON through JsonUtil. The two static
 * helpers work as a pair.
 */
package com.weltatra.xplayer.bean;

import com.weltatra.xplayer.utils.JsonUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class JsConfigBean {

    public String webDomainName;
    public String webOperate;

    /**
     * Returns null when the input is null rather than an empty list. Callers must therefore check
     * for null before iterating.
     */
    public static List<JsConfigBean> toBean(String json) {
        List<JsConfigBean> jsConfigBeans = null;
        if (json != null) {
            // The anonymous TypeToken subclass keeps the List<JsConfigBean> element type, which
            // erasure would otherwise lose, so Gson can build JsConfigBean elements.
            Type listType = new TypeToken<List<JsConfigBean>>() {}.getType();
            jsConfigBeans = (List<JsConfigBean>) JsonUtil.fromJsonType(json, listType);
        }
        return jsConfigBeans;
    }

    /**
     * A null list gives an empty string, not the JSON text "null".
     */
    public static String toJson(List<JsConfigBean> listData) {
        String json = "";
        if (listData != null) {
            json = JsonUtil.toJson(listData);
        }
        return json;
    }

}
