/*
 * Null-safe emptiness check: isNotEmpty is true only for a non-null list with at least one
 * element.
 */
package com.weltatra.xplayer.utils;

import java.util.List;

/**
 * 一些列表工具类
 */
public abstract class ListUtils {

    public static boolean isNotEmpty(List list) {
        return list != null && !list.isEmpty();
    }
}
