package com.weltatra.xplayer.utils;

import android.text.TextUtils;

public abstract class StringUtils {

    /**
     * True when the text has only printable ASCII characters (letters, digits, spaces, punctuation),
     * e.g. "United States" but not "美国". Empty text is not English.
     */
    public static boolean isEnglish(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        return text.matches("[\\x20-\\x7E]+");
    }
}
