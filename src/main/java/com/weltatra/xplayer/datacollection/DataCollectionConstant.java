/*
 * Helpers that add entries to an event parameter map and return it, so calls can be chained. Each
 * creates a new HashMap when given null; otherwise it changes the caller's own map.
 */
package com.weltatra.xplayer.datacollection;

import com.weltatra.xplayer.utils.DeviceUtil;

import java.util.HashMap;
import java.util.Map;

public abstract class DataCollectionConstant {

    public static final Map addDeviceInfo(Map params) {
        if (params == null) {
            params = new HashMap();
        }
        Map deviceInfo = DeviceUtil.getDeviceInfo();
        // putAll replaces any caller entries whose keys match device-info keys, so device values
        // win on a clash.
        params.putAll(deviceInfo);
        return params;
    }
    public static final Map addViewEvent(Map params) {
        if (params == null) {
            params = new HashMap();
        }
        params.put("view", "view");
        return params;
    }

    public static final Map addClickEvent(Map params) {
        if (params == null) {
            params = new HashMap();
        }
        params.put("click", "click");
        return params;
    }
}
