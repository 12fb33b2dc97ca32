/*
 * Shared base for JSON response beans: a code and a message, plus parse and stringify through
 * JsonUtil.
 */
package com.weltatra.xplayer.bean;

import com.weltatra.xplayer.utils.JsonUtil;

public class ResponseBase {

    /**
     * Stays -1 unless the parsed data supplies a code, so -1 also appears after an empty parse.
     */
    public int code = -1;
    public String message;


    public ResponseBase(){}

    /**
     * Any failure, whether a parse error or a cast mismatch, is swallowed, and null is returned.
     */
    public static <T extends ResponseBase> T parse(String jsonData, Class<T> classType) {
        T result = null;
        try {
            result = classType.cast(JsonUtil.fromJsonClass(jsonData, classType));
        }catch (Exception e){
            // unparsable data yields null
        }
        return result;
    }

    /**
     * Passes this, so JsonUtil receives the runtime subclass together with its fields.
     */
    public String stringify(){
        return JsonUtil.toJson(this);
    }



}
