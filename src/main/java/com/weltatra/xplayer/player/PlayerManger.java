/*
 * Plays a list of videos through one shared PlayControl instance and tracks which entry is
 * current, the play mode, the auto-play flag and the sleep timer. Callers load the list with
 * setPlaylist and start it with playAt. The player's callbacks arrive here and are passed on to
 * every registered IPlayerListener. On completion, onStateChanged checks autoPlayState and then
 * calls playAfterComplete, which asks getNextIndex for the next entry and calls playAt again.
 * Progress and video size are written into the current VideoBean, and also into LitePal when that
 * bean is saved. TimeOffManager reports its ticks and its finish back through IPlayerTimeOff.
 */
package com.weltatra.xplayer.player;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.TextureView;

import com.weltatra.player.IPlayDao;
import com.weltatra.player.IPlayListener;
import com.weltatra.player.PlayControl;
import com.weltatra.xplayer.R;
import com.weltatra.xplayer.base.App;
import com.weltatra.xplayer.bean.VideoBean;
import com.weltatra.xplayer.common.Constans;
import com.weltatra.xplayer.common.IConstantCallBack;
import com.weltatra.xplayer.module.player.sutitle.TrackData;
import com.weltatra.xplayer.utils.CommonUtils;
import com.weltatra.xplayer.utils.ListUtils;
import com.weltatra.xplayer.utils.Rx2Util;
import com.weltatra.xplayer.utils.SingleCall;
import com.weltatra.xplayer.utils.YLog;
import com.weltatra.xplayer.utils.YToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import org.litepal.LitePal;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.util.VLCVideoLayout;

public class PlayerManger implements IPlayListener, IPlayerTimeOff {

	/**
	 * Created once in the private constructor; every public method checks it for null and falls
	 * back to a no-op or a default value.
	 */
	private IPlayDao playDao = null;
	private final List<IPlayerListener> listeners = new ArrayList<>();
	//播放列表
	private final CopyOnWriteArrayList<VideoBean> playlist = new CopyOnWriteArrayList<>();
	//播放模式 默认列表循环
	private int playMode = 2;
	//当前播放位置
	private int curIndex = -1;
	//当前播放的视频
	private VideoBean curVideo = null;
	//是否自动播放下一集
	private int autoPlayState = 0;
	//是否处于自动播放状态	默认非自动播放
	private boolean autoPlaying = false;

	private int volume = 100;

	/**
	 * 30 or 60 start a countdown of that many minutes. -1 makes the end of the current video count
	 * as the sleep time. Any other value cancels the timer.
	 */
	private int timeOffMinutes = 0;

	private PlayerManger() {
		if (playDao == null) {
			playDao = new PlayControl(App.getInstance(), this);
		}
	}

	//给定位置进行播放
	public void playAt(int index) {

		if (playDao == null)
			return;

		// An index past the end falls back to entry 0. An empty list returns with curIndex and
		// curVideo unchanged.
		if (playlist.size() > index)
			curIndex = index;
		else {
			if (playlist.size() <= 0)
				return;

			curIndex = 0;
		}

		YLog.playerInfo("curPlayIndex = " + curIndex);

		curVideo = playlist.get(curIndex);
		// Listeners are told about the new video before playback starts, so a UI can switch to it
		// before the first progress callback.
		for (IPlayerListener l : listeners)
			l.onVideoChanged(curVideo);
		playDao.play(curVideo.getPath());
	}

	public void setScaleType(int scaleType) {

		if (playDao == null)
			return;

		if (scaleType == 1)
			playDao.setVideoScale(MediaPlayer.ScaleType.SURFACE_FIT_SCREEN);
		else
			//除了第一个为全屏其余都设为原始大小
			playDao.setVideoScale(MediaPlayer.ScaleType.SURFACE_BEST_FIT);
	}

	public void setVideoLayout(VLCVideoLayout videoLayout) {
		if (playDao != null)
			playDao.attachViews(videoLayout);
	}


	public void stop() {
		if (playDao != null)
			playDao.stop();
	}

	public void playPrevious() {

		int preIndex = getPreviousIndex();
		// In random mode getPreviousIndex can return a negative value (size 5, curIndex 1, random
		// 1 gives -1 % 5 = -1), so it is clamped to the first entry.
		if (preIndex < 0)
			preIndex = 0;
		playAt(preIndex);
	}

	public void playNextFromUser() {

		playNext(true);
	}

	//根据播放模式播放下一个
	public void playNext(boolean isUser) {
		YLog.playerInfo("playNext fromUser=" + isUser);

		int nextIndex = getNextIndex(playMode, isUser);
		// -999 is the value getNextIndex returns in a non-looping mode when the current entry is
		// the last one.
		if (nextIndex == -999) {
			YToast.show(App.getInstance().getResources().getString(R.string.no_next));
			stop();
		} else {
			playAt(nextIndex);
		}
	}

	//重试当前播放
	public void replayCurrent() {

		if (curIndex != -1)
			playAt(curIndex);
	}

	/**
	 * Toggles between play and pause: the play button of the player, the mini bar and PiP.
	 */
	public void reset() {
		if (playDao != null)
			playDao.togglePlayPause();
	}

	//播放完成之后
	private void playAfterComplete() {

		//如果当前开启了定时关闭，那么当前播放完成就认为到了定时播放的时间
		if (timeOffMinutes == -1) {
			onTimeOffFinish();
			return;
		}

		// Modes 2, 3 and 5 all go through playNext(false), so mode 5 takes the default branch of
		// getNextIndex and stops at the end of the list.
		switch (getPlayMode()) {
			case 1:

				if (timeOffMinutes == -1)
					pausePlayback();
				else
					playAt(curIndex);
				break;
			case 2:
			case 3:
			case 5:
				playNext(false);
				break;
			default:
				pausePlayback();
				break;
		}
	}

	public VideoBean getCurrentVideo() {

		if (!ListUtils.isNotEmpty(playlist))
			return null;

		// Returns null while curIndex is still -1 or points past a list that has shrunk.
		if (playlist.size() > curIndex && curIndex > -1)
			return playlist.get(curIndex);

		return null;
	}

	public List<TrackData> getAudioTracks() {

		List<TrackData> audios = new ArrayList<>();
		if (playDao != null) {
			int defaultSelect = playDao.getAudioTrack();
			MediaPlayer.TrackDescription[] tracks = playDao.getAudioTracks();
			if (tracks != null) {
				for (MediaPlayer.TrackDescription td : tracks) {
					YLog.playerInfo("音轨 ==== " + td.id + "  " + td.name);
					audios.add(new TrackData(td.id, td.name, defaultSelect == td.id));
				}
			}
		}

		return audios;
	}

	public int getSelectedAudioTrack() {

		if (playDao != null)
			return playDao.getAudioTrack();
		return -1;
	}

	public boolean selectAudioTrack(int trackId) {

		if (playDao != null)
			return playDao.setAudioTrack(trackId);
		return false;
	}


	public boolean trySeek(long duration) {

		// Passes the value on as the subtitle delay.
		if (playDao != null)
			return playDao.setSpuDelay(duration);
		return false;
	}

	public void setAutoPlayState(int autoPlay) {
		this.autoPlayState = autoPlay;
	}

	public int getAutoPlayState() {
		return autoPlayState;
	}

	public void addListener(IPlayerListener listener) {

		if (!listeners.contains(listener))
			listeners.add(listener);
	}

	public void removeListener(IPlayerListener listener) {

		listeners.remove(listener);
	}


	@Override
	public void onSeek(long time) {

		for (IPlayerListener l : listeners)
			l.onSeekComplete(time);
	}

	public List<TrackData> getSubtitleTracks() {

		List<TrackData> subtitles = new ArrayList<>();
		if (playDao != null) {

			int defSelected = playDao.getSpuTrack();

			MediaPlayer.TrackDescription[] tracks = playDao.getSpuTracks();
			if (tracks != null) {
				for (MediaPlayer.TrackDescription td : tracks) {
					YLog.playerInfo("字幕 ==== " + td.id + "  " + td.name);
					subtitles.add(new TrackData(td.id, td.name, defSelected == td.id));
				}
			}
		}
		return subtitles;
	}

	public boolean selectSubtitle(int subtitleId) {

		if (playDao != null)
			return playDao.setSpuTrack(subtitleId);
		return false;
	}

	public void setTimeOffMinutes(int time) {
		this.timeOffMinutes = time;
		// 30 minutes is 30 * 60 * 1000 = 1,800,000 ms. Calling start again replaces any countdown
		// that is already running.
		if (time == 30) {

			if (timeOffManager == null) {
				timeOffManager = new TimeOffManager();
				timeOffManager.setListener(this);
			}
			timeOffManager.start(30 * 60 * 1000);
		} else if (time == 60) {

			if (timeOffManager == null) {
				timeOffManager = new TimeOffManager();
				timeOffManager.setListener(this);
			}

			timeOffManager.start(60 * 60 * 1000);
		} else {

			// This branch also covers -1. The countdown is cancelled, but timeOffMinutes stays -1,
			// so playAfterComplete stops after the current video.
			if (timeOffManager != null)
				timeOffManager.cancel();

			//取消
			for (IPlayerListener l : listeners)
				l.onSleepTimerTick(0, 0, 0);
		}
	}

	public int getTimeOffMinutes() {
		return timeOffMinutes;
	}

	//0 原始比例 1 铺满屏幕
	public int getScaleMode() {
		if (playDao == null)
			return 1;

		// Any scale other than SURFACE_BEST_FIT, including the one set for scaleType 1, reports as
		// 1.
		return playDao.getVideoScale() == MediaPlayer.ScaleType.SURFACE_BEST_FIT ? 0 : 1;
	}

	public void setSpeed(float speed) {
		if (playDao != null) {
			playDao.setRate(speed);

			YLog.playerInfo("setSpeed = " + speed);
		}
	}

	public float getSpeed() {
		if (playDao != null)
			return playDao.getRate();
		return 1.0f;
	}

	public void releasePlayer() {
		if (playDao != null) {
			playDao.pause();
			playDao.release();
		}
	}

	public void takeScreenshot(IConstantCallBack callBack) {

		if (playDao == null)
			return;

		// onError hands the callback an empty string, while a frame that could not be captured
		// reaches onSuccess as null.
		Rx2Util.subscribeIoObserveMain(new SingleCall<String>() {

			@Override
			public void onError(Throwable e) {
				callBack.onCallBack("");
			}

			@Override
			public String call() {

				String name = Constans.screenshotDir + "xplayer_screen_shot_" + System.currentTimeMillis() + ".png";

				TextureView textureView = playDao.getVideoView();
				Bitmap res = null;
				if (textureView != null) {
					res = textureView.getBitmap();
				}

				if (res != null) {
					int[] vSize = playDao.getVideoSize();
					int videoW = vSize[0];
					int videoH = vSize[1];
					int surfaceW = textureView.getWidth();
					int surfaceH = textureView.getHeight();

					//图片所占的比例
					if (videoW > 0 && videoH > 0 && surfaceW > 0 && surfaceH > 0) {
						float surfaceRatio = (float) surfaceW / surfaceH;
						float videoRatio = (float) videoW / videoH;

						int retW = surfaceW, retH = surfaceH, startX = 0, startY = 0;

						// Crops the letterbox or pillarbox bars, using integer division. For a
						// 2000x1000 surface and 1600x1200 video, 2.0 > 1.33 gives retW =
						// 1600*1000/1200 = 1333 and startX = (2000-1333)/2 = 333. The result is a
						// 1333x1000 cut from x = 333.
						if (surfaceRatio > videoRatio) {
							retW = videoW * surfaceH / videoH;
							startX = (surfaceW - retW) / 2;
						} else {
							retH = videoH * surfaceW / videoW;
							startY = (surfaceH - retH) / 2;
						}

						if (startX >= 0 && startY >= 0) {
							res = Bitmap.createBitmap(res, startX, startY, retW, retH);
						}
					}
				}

				if (res != null) {

					CommonUtils.saveBitmap(res, name, true, true);
				} else
					name = null;

				return name;
			}

			@Override
			public void onSuccess(String result) {
				callBack.onCallBack(result);
			}
		});
	}


	public void setPlaylist(List<VideoBean> list) {

		// A null or empty list is ignored and the old list is kept. curIndex is not reset here, so
		// callers set it through setCurIndex or playAt.
		if (!ListUtils.isNotEmpty(list))
			return;

		playlist.clear();
		playlist.addAll(list);
	}

	//从播放列表移除，并修正当前播放位置
	public void removeFromPlaylist(int index) {

		if (index < 0 || index >= playlist.size())
			return;

		YLog.playerInfo("curPlayIndex = " + curIndex + "  index=" + index);

		// Removing an earlier entry shifts the current one down. For example, with curIndex 3,
		// removing index 1 leaves the same video at index 2.
		if (index < curIndex) {
			playlist.remove(index);
			curIndex--;
		} else if (index > curIndex) {
			playlist.remove(index);
		} else {
			// After removing the current entry, the following entry slides into curIndex and is
			// played. If the removed entry was last, curIndex now equals size and playAt falls
			// back to 0.
			playlist.remove(index);
			if (playlist.size() == 0)
				pausePlayback();
			else
				replayCurrent();
		}
	}

	public List<VideoBean> getPlaylist() {
		// Returns the live list itself, so changes made by callers also change what plays next.
		return playlist;
	}


	//播放模式
	public void setPlayMode(int playMode) {
		this.playMode = playMode;
	}

	public int getPlayMode() {
		return playMode;
	}

	public void setCurIndex(int index) {
		// Moves the position without starting playback; an out-of-range index leaves curVideo
		// null.
		this.curIndex = index;
		curVideo = getCurrentVideo();
	}

	public int getCurIndex() {
		return curIndex;
	}

	private TimeOffManager timeOffManager = null;

	public boolean isPlaying(){
		if (playDao != null) {
			return playDao.isPlaying();
		}
		return false;
	}

	//初始-1 播放2 暂停3 停止4
	public int getPlaybackState() {
		if (playDao != null) {
			return playDao.getPlayState();
		}
		return -1;
	}

	public boolean checkPath(String path) {
		if (playDao != null) {
			return playDao.isNetworkUrl(path);
		}
		return false;
	}


	//以下回调
	@Override
	public void onLengthChanged(long duration) {
		YLog.playerInfo("onGetDuration  duration=" + duration);

		for (IPlayerListener l : listeners)
			l.onDurationChanged(duration);

		// Called here because the video's dimensions are read from the player once a length has
		// been reported.
		saveVideoSize();
	}

	@Override
	public void onTimeOffTick(long hour, long min, long second) {
		YLog.playerInfo("time off OnTick = " + hour + ":" + min + ":" + second);

		for (IPlayerListener l : listeners)
			l.onSleepTimerTick(hour, min, second);
	}

	@Override
	public void onTimeOffFinish() {
		YLog.playerInfo("time off onFinish = ");

		pausePlayback();
		setTimeOffMinutes(0);
	}

	@Override
	public void onBuffering(int cacheHasLoad, int cacheTotal) {
		for (IPlayerListener l : listeners)
			l.onLoadingState(cacheHasLoad, cacheTotal);
	}

	@Override
	public void onProgress(long position, long duration) {
		for (IPlayerListener l : listeners)
			l.onProgressChanged(position, duration);

		// Runs on every progress tick, so the database row follows playback position.
		savePlayProgress(position, duration);
	}

	@Override
	public void onStopped() {
		VideoBean video = getCurrentVideo();
		if (video == null) {
			return;
		}

		for (IPlayerListener l : listeners)
			l.onStop(video);
	}

	public long getDuration() {
		if (playDao != null) {
			return playDao.getDuration();
		}
		return 0;
	}

	public void seekTo(long pos) {
		seekToPosition(pos, true);
	}

	public void seekToPosition(long position, boolean fromUser) {
		if (playDao != null)
			playDao.seekTo(position, true, fromUser);
	}

	public long getPosition() {

		if (playDao != null) {
			return playDao.getPosition();
		}
		return 0;
	}

	public long getBufferedTime() {

		if (playDao != null) {
			return playDao.getSpuDelay();
		}

		return 0;
	}

	public boolean loadSubtitle(String subtitlePath) {

		if (playDao != null && !TextUtils.isEmpty(subtitlePath)) {
			return playDao.addSlave(0, subtitlePath, true);
		}
		return false;
	}


	@Override
	public void onStateChanged(boolean isPlaying, boolean isComplete) {
		YLog.playerInfo("onPlayingChanged  isPlaying=" + isPlaying + "  complete=" + isComplete);

		for (IPlayerListener l : listeners)
			l.onPlayStateChanged(isPlaying, isComplete);

		// Listeners receive onComplete even when auto-play is off; only the advance to the next
		// entry is skipped.
		if (isComplete) {

			for (IPlayerListener l : listeners)
				l.onComplete();

			//用户设置不自动播放
			if (autoPlayState == 0)
				return;

			playAfterComplete();
		}
	}

	@Override
	public void onError(int errorCode, String desc) {
		YLog.playerInfo("onPlayError  code=" + errorCode + "  msg=" + desc);

		for (IPlayerListener l : listeners)
			l.onError(errorCode, desc);
	}


	public void setAutoPlaying(boolean autoPlaying) {
		this.autoPlaying = autoPlaying;
	}

	public boolean isAutoPlaying() {
		return autoPlaying;
	}

	public void resetState() {
		// autoPlayState is always cleared, but rate and play mode are only restored to 1.0 and 2
		// when a player exists.
		autoPlayState = 0;
		if (playDao != null) {
			playDao.setRate(1.0f);
			playDao.pause();
			playDao.stop();
			setPlayMode(2);
		}
	}

	public void pausePlayback() {
		if (playDao != null) {
			playDao.pause();
		}
	}

	public void resumePlayback() {
		if (playDao != null) {
			playDao.resume();
		}
	}


	//保存播放进度
	public void savePlayProgress(long position, long duration) {

		if (curVideo != null && duration >= 1) {

			// Near the end the position is stored as 0 so the video restarts next time. With
			// duration 60000 and position 56000, the gap of 4000 is under 5000. A duration below 1
			// skips saving entirely.
			if (duration - position < 5000) {
				curVideo.setPosition(0);
			} else
				curVideo.setPosition((int) position);

			curVideo.setPlayTime(System.currentTimeMillis());
			curVideo.setDuration(duration);
			//更新数据库
			if (curVideo.isSaved()) {
				ContentValues values = new ContentValues();
				values.put("position", curVideo.getPosition());
				values.put("playTime", curVideo.getPlayTime());
				values.put("duration", curVideo.getDuration());
				// Only the three changed columns are written, to the row matching the bean's id.
				LitePal.update(VideoBean.class, values, curVideo.getId());
			}
		}
	}

	public void saveVideoSize() {

		// The size is read from the player once; a bean that already has both dimensions keeps
		// them.
		if (curVideo.getWidth() != 0 && curVideo.getHeight() != 0)
			return;

		if (playDao == null)
			return;

		int[] size = playDao.getVideoSize();
		curVideo.setWidth(size[0]);
		curVideo.setHeight(size[1]);

		YLog.playerInfo("saveVideoSize  w=" + curVideo.getWidth() + "   h=" + curVideo.getHeight());

		if (curVideo.isSaved()) {
			ContentValues values = new ContentValues();
			values.put("width", curVideo.getWidth());
			values.put("height", curVideo.getHeight());

			LitePal.update(VideoBean.class, values, curVideo.getId());
		}
	}

	public boolean isMuted() {
		return isMute;
	}

	public void setMuted(boolean muted) {
		// Only records the flag; playDao is not called.
		isMute = muted;
	}

	private boolean isMute = false;

	public int getNextIndex(int model, boolean fromUser) {

		int index;
		int size = playlist.size();
		switch (model) {
			case 2:
			case 4:
				//播放器按钮触发或者手势
				if (curIndex < size - 1) {
					index = curIndex + 1;
				} else
					index = 0;
				break;
			// A random pick equal to the current entry is pushed two ahead and wrapped. With size
			// 5 and curIndex 4, a pick of 4 becomes 6 % 5 = 1. With size 1 the result is still 0.
			case 3:
				Random random = new Random();
				index = random.nextInt(size);
				if (index == curIndex) {
					index += 2;
				}
				index %= size;
				break;
			// A user-triggered next in repeat-one mode advances as in mode 2, while a completion
			// repeats the same entry.
			case 1:
				if (fromUser) //用户按钮触发
					index = getNextIndex(2, true);
				else
					index = curIndex;
				break;
			default:
				//播放器按钮触发或者手势
				if (curIndex < size - 1) {
					index = curIndex + 1;
				} else
					index = -999;
				break;
		}
		return index;
	}

	//根据当前播放模式点击上一个之后到底第几个
	public int getPreviousIndex() {
		int size = playlist.size();
		int index = 0;

		switch (playMode) {
			case 2:
				// Wraps from the first entry to the last.
				if (curIndex > 0)
					index = curIndex - 1;
				else
					index = size - 1;
				break;
			case 3:
				Random random = new Random();
				index = random.nextInt(size);
				if (index == curIndex)
					index -= 2;
				index %= size;
				break;
			default:
				// In non-looping modes the first entry stays at 0, the starting value of index.
				if (curIndex > 0)
					index = curIndex - 1;
				break;
		}
		return index;
	}


	/**
	 * The instance is built when this holder class is first initialised, which the JVM does once,
	 * on the first getInstance call.
	 */
	private static abstract class PlayerManagerHolder {

		private static final PlayerManger instance = new PlayerManger();

		static PlayerManger getInstance() {

			return instance;
		}
	}

	public static PlayerManger getInstance() {
		return PlayerManagerHolder.getInstance();
	}
}
