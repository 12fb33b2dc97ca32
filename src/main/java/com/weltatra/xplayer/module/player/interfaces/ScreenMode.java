/*
 * Player screen modes: half-screen (Small) and full-screen (Full).
 */
package com.weltatra.xplayer.module.player.interfaces;

public enum ScreenMode {

    //半屏
    Small,

    //全屏
    Full,
}
