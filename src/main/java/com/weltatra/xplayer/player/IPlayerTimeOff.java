package com.weltatra.xplayer.player;

/**
 * Callbacks of TimeOffManager's sleep-timer countdown.
 */
public interface IPlayerTimeOff {

	/**
	 * Once a second with the time left, split into hours, minutes and seconds.
	 */
	void onTimeOffTick(long hour, long min, long sec);

	void onTimeOffFinish();
}
