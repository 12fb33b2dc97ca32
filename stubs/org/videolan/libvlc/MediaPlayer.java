// Stand-in for libvlc-android (org.videolan.android:libvlc-all): its AAR needs native libraries that cannot load on this JVM; getVideoSize/getVideoView are members of the app's custom build.
package org.videolan.libvlc;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.videolan.libvlc.interfaces.ILibVLC;
import org.videolan.libvlc.interfaces.IMedia;
import org.videolan.libvlc.interfaces.IVLCObject;
import org.videolan.libvlc.interfaces.IVLCVout;
import org.videolan.libvlc.util.DisplayManager;
import org.videolan.libvlc.util.VLCVideoLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Plays without decoding: play() opens the media's file or URL and reads its length, video size and
 * audio with MediaMetadataRetriever (length 0 when unknown), then the time advances on a main-thread
 * Handler while playing, scaled by the rate. Events reach the EventListener on that Handler with
 * libVLC's type constants; at the end EndReached is followed by Stopped, as the input ends. A
 * missing local file gives EncounteredError. Tracks are the media's audio (if it has any) and the
 * slaves added for it, each list led by libVLC's "Disable" entry (-1).
 */
public class MediaPlayer implements IVLCObject {

    public static class Event {
        public static final int MediaChanged = 0x100;
        public static final int Opening = 0x102;
        public static final int Buffering = 0x103;
        public static final int Playing = 0x104;
        public static final int Paused = 0x105;
        public static final int Stopped = 0x106;
        public static final int EndReached = 0x109;
        public static final int EncounteredError = 0x10a;
        public static final int TimeChanged = 0x10b;
        public static final int PositionChanged = 0x10c;
        public static final int LengthChanged = 0x111;

        public final int type;
        protected final long arg1;
        protected final float argf1;

        protected Event(int type, long arg1, float argf1) {
            this.type = type;
            this.arg1 = arg1;
            this.argf1 = argf1;
        }

        public long getTimeChanged() {
            return arg1;
        }

        public long getLengthChanged() {
            return arg1;
        }

        public float getPositionChanged() {
            return argf1;
        }

        public float getBuffering() {
            return argf1;
        }
    }

    public interface EventListener {
        void onEvent(Event event);
    }

    public enum ScaleType {
        SURFACE_BEST_FIT, SURFACE_FIT_SCREEN, SURFACE_FILL, SURFACE_16_9, SURFACE_4_3, SURFACE_ORIGINAL
    }

    public static class TrackDescription {
        public final int id;
        public final String name;

        TrackDescription(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    // libvlc_state_t values
    private static final int NOTHING_SPECIAL = 0, OPENING = 1, PLAYING = 3, PAUSED = 4, STOPPED = 5, ENDED = 6, ERROR = 7;
    private static final long TICK_MS = 250;

    private final ILibVLC libVLC;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::onTick;
    private final Runnable opened = this::onOpened;
    private EventListener listener;
    private IMedia media;
    private int state = NOTHING_SPECIAL;
    private boolean released, mediaRead;
    private long time, length, lastTick;
    private float rate = 1f;
    private int volume = 100;
    private long spuDelay;
    private int[] videoSize = {0, 0};
    private ScaleType scaleType = ScaleType.SURFACE_BEST_FIT;
    private final List<TrackDescription> audioTracks = new ArrayList<>();
    private final List<TrackDescription> spuTracks = new ArrayList<>();
    private int audioTrack = -1, spuTrack = -1, nextTrackId = 1;
    private VLCVideoLayout videoLayout;
    private TextureView videoView;
    private final IVLCVout vout = new IVLCVout() {
        @Override
        public void detachViews() {
            MediaPlayer.this.detachViews();
        }

        @Override
        public boolean areViewsAttached() {
            return videoLayout != null;
        }
    };

    public MediaPlayer(ILibVLC libVLC) {
        this.libVLC = libVLC;
    }

    public void setEventListener(EventListener listener) {
        this.listener = listener;
    }

    private void post(int type, long arg1, float argf1) {
        final Event event = new Event(type, arg1, argf1);
        handler.post(() -> {
            if (!released && listener != null) listener.onEvent(event);
        });
    }

    private void postTime() {
        post(Event.TimeChanged, time, 0f);
        post(Event.PositionChanged, 0, length > 0 ? (float) time / length : 0f);
    }

    public void setMedia(IMedia newMedia) {
        if (released) return;
        if (newMedia != null) newMedia.retain();
        handler.removeCallbacks(tick);
        handler.removeCallbacks(opened);
        if (media != null) media.release();
        media = newMedia;
        state = NOTHING_SPECIAL;
        time = length = 0;
        videoSize = new int[]{0, 0};
        audioTracks.clear();
        spuTracks.clear();
        audioTrack = spuTrack = -1;
        spuDelay = 0; // libVLC resets the subtitle delay each time the media changes
        mediaRead = false;
        post(Event.MediaChanged, 0, 0f);
    }

    public IMedia getMedia() {
        if (media != null) media.retain();
        return media;
    }

    public boolean hasMedia() {
        return media != null;
    }

    public void play() {
        if (released || media == null || state == PLAYING || state == OPENING) return;
        if (state == PAUSED) {
            startClock();
            return;
        }
        // Opening finishes on the Handler, as libVLC opens its input asynchronously.
        state = OPENING;
        time = length = 0;
        post(Event.Opening, 0, 0f);
        handler.post(opened);
    }

    private void onOpened() {
        if (released || state != OPENING) return;
        if (!open()) {
            state = ERROR;
            post(Event.EncounteredError, 0, 0f);
            return;
        }
        // The cache fills from 0 to 100 percent as the opened input starts, as libVLC reports it.
        post(Event.Buffering, 0, 0f);
        startClock();
        if (length > 0) post(Event.LengthChanged, length, 0f);
        post(Event.Buffering, 0, 100f);
    }

    private boolean isLocal(Uri uri) {
        return uri.getScheme() == null || "file".equals(uri.getScheme());
    }

    private void setSource(MediaMetadataRetriever retriever, Uri uri) {
        if (isLocal(uri)) retriever.setDataSource(uri.getPath());
        else if ("content".equals(uri.getScheme())) retriever.setDataSource(libVLC.getAppContext(), uri);
        else retriever.setDataSource(uri.toString(), new HashMap<>());
    }

    private static void release(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception ignored) {
        }
    }

    /** Reads the media's metadata; false when a local file is missing. */
    private boolean open() {
        Uri uri = media.getUri();
        if (isLocal(uri) && (uri.getPath() == null || !new File(uri.getPath()).canRead())) return false;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        boolean hasAudio = false;
        try {
            setSource(retriever, uri);
            length = toLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            videoSize = new int[]{(int) toLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)),
                    (int) toLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT))};
            hasAudio = "yes".equals(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO));
        } catch (RuntimeException e) {
            length = 0; // unknown: a stream without metadata plays with no length
        } finally {
            release(retriever);
        }
        if (hasAudio && !mediaRead) {
            audioTrack = addTrack(audioTracks, "Track 1");
        }
        mediaRead = true;
        return true;
    }

    private static long toLong(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void startClock() {
        state = PLAYING;
        lastTick = SystemClock.uptimeMillis();
        post(Event.Playing, 0, 0f);
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, TICK_MS);
    }

    /** Adds the playing time since the last tick, scaled by the rate. */
    private void catchUp() {
        long now = SystemClock.uptimeMillis();
        if (state == PLAYING) time += (long) ((now - lastTick) * rate);
        lastTick = now;
    }

    private void onTick() {
        if (released || state != PLAYING) return;
        catchUp();
        if (length > 0 && time >= length) {
            time = length;
            postTime();
            state = ENDED;
            post(Event.EndReached, 0, 0f);
            handler.post(() -> {
                if (state == ENDED) state = STOPPED; // the input closes after EndReached
            });
            post(Event.Stopped, 0, 0f);
            return;
        }
        postTime();
        handler.postDelayed(tick, TICK_MS);
    }

    public void pause() {
        if (released || state != PLAYING) return;
        catchUp();
        handler.removeCallbacks(tick);
        state = PAUSED;
        post(Event.Paused, 0, 0f);
    }

    public void stop() {
        if (released) return;
        handler.removeCallbacks(tick);
        handler.removeCallbacks(opened);
        if (state == NOTHING_SPECIAL || state == STOPPED || state == ENDED) return;
        state = STOPPED;
        time = 0;
        post(Event.Stopped, 0, 0f);
    }

    public boolean isPlaying() {
        return state == PLAYING;
    }

    /**
     * The fast flag is ignored here; in libVLC it asks for a fast seek rather than a precise one.
     */
    public void setTime(long newTime, boolean fast) {
        if (released || (state != PLAYING && state != PAUSED)) return;
        catchUp();
        time = Math.max(0, length > 0 ? Math.min(newTime, length) : newTime);
        postTime();
    }

    public long getTime() {
        return state == PLAYING ? time + (long) ((SystemClock.uptimeMillis() - lastTick) * rate) : time;
    }

    /**
     * The media's length (0 until known), or -1 while there is no input (before play, after an
     * error or a stop), as in libVLC.
     */
    public long getLength() {
        return state == OPENING || state == PLAYING || state == PAUSED || state == ENDED ? length : -1;
    }

    public void setRate(float newRate) {
        if (newRate <= 0) return;
        catchUp();
        rate = newRate;
    }

    public float getRate() {
        return rate;
    }

    /** Volume in percent, 0 to 200; returns 0 on success and -1 for a value out of range. */
    public int setVolume(int newVolume) {
        if (newVolume < 0 || newVolume > 200) return -1;
        // Only stored in this stub, as nothing is played aloud, while libVLC sets the audio
        // output's volume to it.
        volume = newVolume;
        return 0;
    }

    public int getVolume() {
        return volume;
    }

    public int[] getVideoSize() {
        return videoSize.clone();
    }

    public ScaleType getVideoScale() {
        return scaleType;
    }

    public void setVideoScale(ScaleType type) {
        // Only stored here, since no video is drawn, whereas libVLC resizes the video surface to
        // the chosen scale.
        scaleType = type;
    }

    public long getSpuDelay() {
        return spuDelay;
    }

    public boolean setSpuDelay(long delay) {
        // Only stored, and always true in this stub; libVLC applies the delay to the subtitles
        // shown and returns false when no input is open.
        spuDelay = delay;
        return true;
    }

    private int addTrack(List<TrackDescription> tracks, String name) {
        if (tracks.isEmpty()) tracks.add(new TrackDescription(-1, "Disable"));
        int id = nextTrackId++;
        tracks.add(new TrackDescription(id, name));
        return id;
    }

    private static TrackDescription[] toArray(List<TrackDescription> tracks) {
        return tracks.isEmpty() ? null : tracks.toArray(new TrackDescription[0]);
    }

    private static boolean hasTrack(List<TrackDescription> tracks, int id) {
        for (TrackDescription track : tracks) if (track.id == id) return true;
        return false;
    }

    public TrackDescription[] getAudioTracks() {
        return toArray(audioTracks);
    }

    public int getAudioTrack() {
        return audioTrack;
    }

    public boolean setAudioTrack(int index) {
        if (!hasTrack(audioTracks, index)) return false;
        audioTrack = index;
        return true;
    }

    public TrackDescription[] getSpuTracks() {
        return toArray(spuTracks);
    }

    public int getSpuTrack() {
        return spuTrack;
    }

    public boolean setSpuTrack(int index) {
        if (!hasTrack(spuTracks, index)) return false;
        spuTrack = index;
        return true;
    }

    /** Adds a subtitle (type 0) or audio (type 1) file or URL as a track of the current media. */
    public boolean addSlave(int type, String location, boolean select) {
        if (released || media == null || location == null) return false;
        Uri uri = location.contains("://") ? Uri.parse(location) : Uri.fromFile(new File(location));
        if ("file".equals(uri.getScheme()) && (uri.getPath() == null || !new File(uri.getPath()).canRead())) return false;
        boolean subtitle = type == IMedia.Slave.Type.Subtitle;
        int id = addTrack(subtitle ? spuTracks : audioTracks, uri.getLastPathSegment());
        if (select) {
            if (subtitle) spuTrack = id;
            else audioTrack = id;
        }
        return true;
    }

    /**
     * The display manager and both flags are ignored here, and a FrameView is always added,
     * whereas libVLC uses the last flag to choose between a TextureView and a SurfaceView, and
     * adds a subtitle surface when subtitles is true.
     */
    public void attachViews(VLCVideoLayout layout, DisplayManager dm, boolean subtitles, boolean textureView) {
        detachViews();
        videoLayout = layout;
        videoView = new FrameView(layout);
        layout.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void detachViews() {
        if (videoLayout != null && videoView != null) videoLayout.removeView(videoView);
        videoLayout = null;
        videoView = null;
    }

    /**
     * The video output: nothing is drawn on screen, but getBitmap gives what a TextureView would
     * hold: a view-sized black bitmap with the frame at the current time (read with
     * MediaMetadataRetriever) fitted in its centre; null while the view has no size. It is not
     * opaque: drawn without hardware, an opaque TextureView copies its empty layer over the screen.
     */
    private class FrameView extends TextureView {
        FrameView(VLCVideoLayout layout) {
            super(layout.getContext());
            setOpaque(false);
        }

        @Override
        public Bitmap getBitmap() {
            int width = getWidth(), height = getHeight();
            if (width <= 0 || height <= 0) return null;
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.BLACK);
            IMedia current = media;
            Bitmap frame = null;
            if (current != null) {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    setSource(retriever, current.getUri());
                    frame = retriever.getFrameAtTime(getTime() * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                } catch (RuntimeException ignored) {
                } finally {
                    release(retriever);
                }
            }
            if (frame != null && frame.getWidth() > 0 && frame.getHeight() > 0) {
                float scale = Math.min((float) width / frame.getWidth(), (float) height / frame.getHeight());
                int w = Math.round(frame.getWidth() * scale), h = Math.round(frame.getHeight() * scale);
                int left = (width - w) / 2, top = (height - h) / 2;
                new Canvas(bitmap).drawBitmap(frame, null, new Rect(left, top, left + w, top + h), null);
            }
            return bitmap;
        }
    }

    public TextureView getVideoView() {
        return videoView;
    }

    public IVLCVout getVLCVout() {
        return vout;
    }

    /**
     * No reference count is kept in this stub. Here retain only reports whether the player is
     * still live, and a single release ends it. libVLC instead counts each retain and frees the
     * native player only when the count reaches zero.
     */
    @Override
    public boolean retain() {
        return !released;
    }

    @Override
    public void release() {
        if (released) return;
        handler.removeCallbacks(tick);
        handler.removeCallbacks(opened);
        detachViews();
        if (media != null) media.release();
        media = null;
        released = true;
    }

    @Override
    public boolean isReleased() {
        return released;
    }

    @Override
    public ILibVLC getLibVLC() {
        return libVLC;
    }
}
