/*
 * Runs one sleep countdown with Android's CountDownTimer, reporting the time left to the listener
 * once a second as hours, minutes and seconds, then calling onTimeOffFinish. Each start cancels
 * the previous countdown, and 0 only cancels.
 */
package com.weltatra.xplayer.player;

import android.os.CountDownTimer;

public class TimeOffManager {

	private IPlayerTimeOff listener = null;
	private CountDownTimer countDownTimer = null;

	public TimeOffManager() {
	}

	public void setListener(IPlayerTimeOff listener) {
		this.listener = listener;
	}

	public void start(int timeOffMillis) {

		if (timeOffMillis == 0) {
			if (countDownTimer != null) {
				countDownTimer.cancel();
				countDownTimer = null;
			}
			return;
		}

		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}

		countDownTimer = new CountDownTimer(timeOffMillis, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {

				// For 3,725,000 ms left: leftMinutes is 62, hour is 1, min is 2, and sec is
				// (3,725,000 - 3,720,000) / 1000 = 5. The modulo drops whole days.
				long leftMillis = millisUntilFinished % 86400000;
				long leftMinutes = leftMillis / 60000;
				long hour = (leftMinutes / 60);

				long min = (leftMinutes - hour * 60);

				long sec = (leftMillis - leftMinutes * 60000) / 1000;

				if (listener != null)
					listener.onTimeOffTick(hour, min, sec);
			}

			@Override
			public void onFinish() {

				if (listener != null)
					listener.onTimeOffFinish();
			}

		}.start();
	}

	public void cancel() {

		if (countDownTimer != null) {

			countDownTimer.cancel();
			countDownTimer = null;
		}
	}
}
