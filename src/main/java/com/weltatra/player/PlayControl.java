/*
 * Wraps one LibVLC MediaPlayer behind IPlayDao, holding audio focus while playing and turning
 * player events into IPlayListener calls. play builds the player when absent, accepts a network
 * URL or an existing local file, requests focus, swaps in new media and starts; resume,
 * togglePlayPause and focus changes drive the same player. onEvent keeps the cached playState,
 * currentTime and mediaLength that getPlayState, getPosition and seekTo read. release frees the
 * player and its LibVLC, and a later play creates both again.
 */
package com.weltatra.player;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.TextureView;

import java.io.File;
import java.util.ArrayList;

import org.videolan.libvlc.FactoryManager;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.interfaces.ILibVLC;
import org.videolan.libvlc.interfaces.IMedia;
import org.videolan.libvlc.interfaces.IMediaFactory;
import org.videolan.libvlc.interfaces.IVLCObject;
import org.videolan.libvlc.util.VLCVideoLayout;

public class PlayControl implements IPlayDao, org.videolan.libvlc.MediaPlayer.EventListener, AudioManager.OnAudioFocusChangeListener {

    /**
     * Null after release until the next play; most methods check it and return a fallback such as
     * -1, 0, false or an empty array.
     */
    private MediaPlayer mediaPlayer;
    private final boolean verbose = true;
    private final Context context;
    private final IPlayListener listener;
    private AudioManager audioManager;
    /**
     * Set on each focus loss to whether playback was running, and read when focus returns.
     */
    private boolean resumeOnFocus;
    /**
     * Length in ms from the last LengthChanged event, reset to 0 on MediaChanged.
     */
    private long mediaLength;
    /**
     * Last accepted path, replayed by resume after a stop; cleared when a local file is missing.
     */
    private String currentPath = null;
    /**
     * Media time of the last progress callback, used to throttle onProgress.
     */
    private long lastProgressTime;
    /**
     * Updated on every TimeChanged event, so getPosition reports the last event time rather than
     * asking the player.
     */
    private long currentTime;
    private int playState = -1;

    public PlayControl(Context context, IPlayListener listener) {
        this.context = context;
        this.listener = listener;
        this.initPlayer();
    }

    private void abandonAudioFocus() {
        if (audioManager == null) return;
        audioManager.abandonAudioFocus(this);
    }

    /**
     * The LibVLC instance is created while there is no player, at first and again after release;
     * later calls only fetch AudioManager again and give up audio focus.
     */
    private void initPlayer() {
        if (this.mediaPlayer == null) {
            // The options keep late and skipped frames and turn off the snapshot preview; -vvv
            // selects verbose logging.
            ArrayList<String> options = new ArrayList<>();
            options.add("--no-drop-late-frames");
            options.add("--no-skip-frames");
            options.add("--no-snapshot-preview");
            options.add("-vvv");
            LibVLC libVLC = new LibVLC(context, options);
            mediaPlayer = new MediaPlayer(libVLC);
            // Events from this player reach onEvent.
            this.mediaPlayer.setEventListener(this);
        }
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Gives up any focus held, so focus is only taken by play or resume.
        abandonAudioFocus();
    }

    private boolean requestAudioFocus() {
        if (audioManager == null) return false;
        // Asks for lasting focus on the music stream; later changes arrive in onAudioFocusChange.
        int requestResult = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        // Any other result counts as refused and the start is skipped.
        return requestResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    @Override
    public MediaPlayer.TrackDescription[] getAudioTracks() {
        if (mediaPlayer != null) {
            return mediaPlayer.getAudioTracks();
        }
        return new MediaPlayer.TrackDescription[0];
    }

    @Override
    public int getAudioTrack() {
        if (mediaPlayer != null) {
            return mediaPlayer.getAudioTrack();
        }
        return -1;
    }

    @Override
    public int getPlayState() {
        return playState;
    }//初始-1 播放2 暂停3 停止4

    @Override
    public void togglePlayPause() {
        if (mediaPlayer == null) return;
        // Goes through resume rather than a plain play, so focus is requested and a stopped player
        // reloads its path.
        if (isPlaying()) {
            mediaPlayer.pause();
        } else {
            resume();
        }
    }

    @Override
    public float getRate() {
        if (mediaPlayer != null) {
            return mediaPlayer.getRate();
        }
        return 1f;
    }

    @Override
    public int[] getVideoSize() {
        if (mediaPlayer != null) {
            return mediaPlayer.getVideoSize();
        }
        return new int[]{0, 0};
    }

    @Override
    public MediaPlayer.ScaleType getVideoScale() {
        return mediaPlayer.getVideoScale();
    }

    @Override
    public long getDuration() {
        if (mediaPlayer != null) {
            return mediaPlayer.getLength();
        }
        return 0;
    }

    @Override
    public long getPosition() {
        return currentTime;
    }

    @Override
    public boolean isNetworkUrl(String url) {
        // Prefix match, case sensitive: http also covers a URL starting with https, while one
        // starting with HTTP or a plain file path counts as local.
        return url.startsWith("http") || url.startsWith("rtsp:") || url.startsWith("rtmp:") || url.startsWith("mms:")
                || url.startsWith("udp://") || url.startsWith("rtp://");
    }

    @Override
    public long getSpuDelay() {
        if (mediaPlayer != null) {
            return mediaPlayer.getSpuDelay();
        }
        return 0L;
    }

    @Override
    public boolean isPlaying() {
        if (mediaPlayer != null) {
            return mediaPlayer.isPlaying();
        }
        return false;
    }

    @Override
    public TextureView getVideoView() {
        if (mediaPlayer != null) {
            return mediaPlayer.getVideoView();
        }
        return null;
    }

    @Override
    public MediaPlayer.TrackDescription[] getSpuTracks() {
        if (mediaPlayer != null) {
            return mediaPlayer.getSpuTracks();
        }
        return new MediaPlayer.TrackDescription[0];
    }

    @Override
    public boolean addSlave(int type, String location, boolean select) {
        if (mediaPlayer != null) {
            return mediaPlayer.addSlave(type, location, select);
        }
        return false;
    }

    @Override
    public boolean setAudioTrack(int index) {
        if (mediaPlayer != null) {
            return mediaPlayer.setAudioTrack(index);
        }
        return false;
    }

    @Override
    public boolean setSpuTrack(int index) {
        if (mediaPlayer != null) {
            return mediaPlayer.setSpuTrack(index);
        }
        return false;
    }

    @Override
    public void setRate(float rate) {
        if (mediaPlayer != null) {
            mediaPlayer.setRate(rate);
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Transient and permanent loss both pause and remember whether playback was running.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            resumeOnFocus = isPlaying();
            pause();
        }
        else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            resumeOnFocus = isPlaying();
            pause();
        }
        else if (focusChange == 1 && resumeOnFocus) {
            if (mediaPlayer != null) {
                mediaPlayer.play();
            }
        }
    }

    @Override
    public void setVideoScale(MediaPlayer.ScaleType scaleType) {
        mediaPlayer.setVideoScale(scaleType);
    }

    @Override
    public void pause() {
        // A no-op when already paused or stopped.
        if (mediaPlayer != null && isPlaying()) {
            mediaPlayer.pause();
        }
    }

    @Override
    public boolean setSpuDelay(long delay) {
        if (mediaPlayer != null) {
            return mediaPlayer.setSpuDelay(delay);
        }
        return false;
    }

    @Override
    public void play(String videoPath) {
        // Recreates the player after release before anything else.
        if (mediaPlayer == null) {
            initPlayer();
        }
        if (videoPath == null) return;
        // URLs skip the existence check that a local path must pass.
        if (isNetworkUrl(videoPath)) {
            // The path is kept even when focus is refused.
            currentPath = videoPath;
            if (requestAudioFocus()) {
                // Media the player still reports and that is not yet released is released before
                // the new one is set.
                if (mediaPlayer.hasMedia()) {
                    IVLCObject media = mediaPlayer.getMedia();
                    if (media != null && !media.isReleased()) {
                        media.release();
                    }
                }
                IMediaFactory mediaFactory = (IMediaFactory) FactoryManager.getFactory(IMediaFactory.factoryId);
                IMedia media = mediaFactory.getFromUri(mediaPlayer.getLibVLC(), Uri.parse(videoPath));
                media.setHWDecoderEnabled(true, true);
                // Network media also pins the decoder choice through this option; local files only
                // get the hardware decoder flag.
                media.addOption(":codec=mediacodec,iomx,all");
                mediaPlayer.setMedia(media);
                // The player holds its own reference after setMedia, so the local one is released.
                media.release();
                mediaPlayer.play();
                return;
            }
        }
        else {
            if (new File(videoPath).exists()) {//本地文件
                currentPath = videoPath;
                if (requestAudioFocus()) {
                    if (mediaPlayer.hasMedia()) {
                        IVLCObject media = mediaPlayer.getMedia();
                        if (media != null && !media.isReleased()) {
                            media.release();
                        }
                    }
                    IMediaFactory mediaFactory = (IMediaFactory) FactoryManager.getFactory(IMediaFactory.factoryId);
                    IMedia media = mediaFactory.getFromLocalPath(mediaPlayer.getLibVLC(), videoPath);
                    media.setHWDecoderEnabled(true, true);
                    mediaPlayer.setMedia(media);
                    media.release();
                    mediaPlayer.play();
                    return;
                }
            }
            else {
                // With no path kept, resume cannot replay after a stop.
                currentPath = null;
            }
        }
        // Missing file or no audio focus.
        if (listener != null) {
            // Code -1 marks a rejected start, apart from code 1 used for player errors.
            listener.onError(-1, "file no exits");
        }
    }

    @Override
    public int getSpuTrack() {
        if (mediaPlayer != null) {
            return mediaPlayer.getSpuTrack();
        }
        return -1;
    }

    @Override
    public void seekTo(long timeMs, boolean fast, boolean updateUi) {
        if (mediaPlayer != null) {
            if (timeMs < 0) timeMs = 0;
            // Example: with mediaLength 60000, a request for 70000 becomes 58000, while exactly
            // 60000 is kept. While mediaLength is 0 after MediaChanged, the request is kept as
            // is; the clamped time never goes below 0.
            if (this.mediaLength > 0 && timeMs > this.mediaLength) timeMs = Math.max(0, this.mediaLength - 2000);
            mediaPlayer.setTime(timeMs, fast);
        }
        // The listener hears the time after clamping; with no player the requested time is passed
        // on unchanged, even if negative.
        if (updateUi && listener != null) {
            listener.onSeek(timeMs);
        }
    }

    @Override
    public void release() {
        // Focus is given up first; the player is paused and released, then its LibVLC, and the
        // field is cleared so play can rebuild both.
        abandonAudioFocus();
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            ILibVLC libVLC = mediaPlayer.getLibVLC();
            mediaPlayer.release();
            libVLC.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void resume() {
        // Acts only when not playing and focus is granted: paused (3) plays on, stopped (4)
        // reloads the kept path through play, and -1 or 2 do nothing beyond taking focus.
        if (mediaPlayer != null && !isPlaying()) {
            if (!requestAudioFocus()) {
                return;
            }
            if (playState == 3) {//暂停
                mediaPlayer.play();
            }
            else if (playState == 4) {//停止重新播放
                // Reset before play so the state follows the new media's events.
                playState = -1;
                if (!TextUtils.isEmpty(currentPath)) {
                    play(currentPath);
                }
            }
        }
    }

    @Override
    public void attachViews(VLCVideoLayout videoLayout) {
        if (mediaPlayer != null) {
            // Views from an earlier layout are detached first, so the player renders into the new
            // layout.
            if (mediaPlayer.getVLCVout().areViewsAttached()) {
                mediaPlayer.getVLCVout().detachViews();
            }
            mediaPlayer.attachViews(videoLayout, null, true, true);
            // Each attach resets the scale to best fit.
            mediaPlayer.setVideoScale(MediaPlayer.ScaleType.SURFACE_BEST_FIT);
        }
    }

    @Override
    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }

    @Override
    public void onEvent(MediaPlayer.Event event) {
        // Events map to playState, cached times and listener calls; types not listed are ignored.
        switch (event.type) {
            case MediaPlayer.Event.Playing:
                playState = 2;
                listener.onStateChanged(true, false);
                break;
            case MediaPlayer.Event.Paused:
                playState = 3;
                listener.onStateChanged(false, false);
                break;
            case MediaPlayer.Event.Stopped:
                playState = 4;
                listener.onStateChanged(false, true);
                // A stop reports progress at full length, e.g. 60000 of 60000.
                listener.onProgress(mediaPlayer.getLength(), mediaPlayer.getLength());
                break;
            case MediaPlayer.Event.MediaChanged:
                // seekTo skips its clamp while this is 0, until LengthChanged arrives.
                this.mediaLength = 0;
                listener.onStopped();
                break;
            case MediaPlayer.Event.EncounteredError:
                listener.onError(1, "EncounteredError");
                break;
            case MediaPlayer.Event.TimeChanged:
                // TimeChanged while the player is playing also counts as playing, so playState
                // becomes 2 even without a Playing event.
                if (isPlaying()) playState = 2;
                currentTime = event.getTimeChanged();
                long newProgress = event.getTimeChanged();
                // Reports about once per second of media time: with 1000 last reported, 1900 is
                // skipped and 2000 is reported; a jump back of more than 950 ms also reports.
                if (Math.abs(newProgress - lastProgressTime) > 950) {
                    listener.onProgress(newProgress, mediaPlayer.getLength());
                    lastProgressTime = newProgress;
                }

                break;
            case MediaPlayer.Event.LengthChanged:
                this.mediaLength = event.getLengthChanged();
                listener.onLengthChanged(this.mediaLength);
                break;
            case MediaPlayer.Event.Buffering:
                // Full buffering is code 1 with 100; otherwise code 0 with the percent truncated,
                // so 42.7 gives 42.
                if (event.getBuffering() == 100f) {
                    listener.onBuffering(1, 100);
                }
                else {
                    listener.onBuffering(0, (int) event.getBuffering());
                }
                break;
        }
    }
}
