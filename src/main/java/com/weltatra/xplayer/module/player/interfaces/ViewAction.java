/*
 * Optional view callbacks; setScreenModeStatus does nothing unless an implementer overrides it.
 */
package com.weltatra.xplayer.module.player.interfaces;

public interface ViewAction {

    default void setScreenModeStatus(ScreenMode status) {

    }


    enum HideType {
        Normal, End
    }
}
