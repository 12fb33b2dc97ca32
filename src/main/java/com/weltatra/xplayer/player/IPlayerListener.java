package com.weltatra.xplayer.player;

import com.weltatra.xplayer.bean.VideoBean;

/**
 * Player events that PlayerManger sends to every registered listener. Each listener overrides only
 * the events it shows, so all methods default to doing nothing.
 */
public interface IPlayerListener {

	/**
	 * PlayerManger switched to another video (playAt), before it starts loading.
	 */
	default void onVideoChanged(VideoBean videoBean) {
	}

	default void onDurationChanged(long duration) {
	}

	/**
	 * isComplete is true when playback stopped at the end (or was stopped).
	 */
	default void onPlayStateChanged(boolean isPlaying, boolean isComplete) {
	}

	default void onProgressChanged(long position, long duration) {
	}

	/**
	 * state 1 when buffering is complete, 0 while loading with the percent loaded.
	 */
	default void onLoadingState(int state, int percent) {
	}

	default void onSeekComplete(long position) {
	}

	/**
	 * The current media was replaced or closed.
	 */
	default void onStop(VideoBean videoBean) {
	}

	default void onComplete() {
	}

	default void onError(int code, String message) {
	}

	/**
	 * Sleep timer countdown as hours, minutes and seconds left; 0, 0, 0 when it is cancelled.
	 */
	default void onSleepTimerTick(long hour, long min, long sec) {
	}
}
