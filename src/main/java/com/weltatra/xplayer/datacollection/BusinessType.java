/*
 * Lists event business categories, each tied to a fixed integer code that getType returns, with
 * TAG giving a key string for the category.
 */
package com.weltatra.xplayer.datacollection;

public enum BusinessType {

    /** 1: 网页 */
    WEB(1),

    SUB(2),

    VIDEO_HUB(3),

    /** 4: MAGNET*/
    MAGNET(4);

    public static final String TAG = "businessType";

    private final int type;
    BusinessType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
