package com.weltatra.xplayer.module.player.bean;

/**
 * EventBus event posted by CastControlActivity when the user leaves the cast screen: the cast
 * position to continue from locally, or exit to close the player too.
 */
public class EventBeanProjectionScreen {

    private final long position;
    private final boolean exit;
    private final int mediaType;

    public EventBeanProjectionScreen(long position, boolean exit, int mediaType) {
        this.position = position;
        this.exit = exit;
        this.mediaType = mediaType;
    }

    /**
     * Playback position in milliseconds.
     */
    public long getPosition() {
        return position;
    }

    public boolean isExit() {
        return exit;
    }
}
