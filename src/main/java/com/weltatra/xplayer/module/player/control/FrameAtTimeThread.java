/*
 * Produces preview frames on a background thread while a caller moves a position. After a 500 ms
 * delay, it loops every 50 ms while running is true: it reads the latest position, pulls the
 * nearest sync frame from the retriever, and posts the frame and clock text to the ThumbnailView's
 * UI thread. The caller updates position and ends the loop with setRunning(false).
 */
package com.weltatra.xplayer.module.player.control;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.weltatra.xplayer.utils.DateTimeUtils;

class FrameAtTimeThread extends Thread {
    private final ThumbnailView thumbnailView;
    private final MediaMetadataRetriever retriever;
    /**
     * Volatile so that writes from the UI thread are seen by the loop without locking.
     */
    private volatile boolean running = false;
    private final long duration;
    private volatile long position;

    public FrameAtTimeThread(ThumbnailView thumbnailView, MediaMetadataRetriever retriever, long duration) {
        this.thumbnailView = thumbnailView;
        this.retriever = retriever;
        this.duration = duration;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    @Override
    public void run() {
        super.run();
        try {
            // The loop checks running only after this 500 ms delay; if running is still false at
            // that point, the thread ends without producing a frame.
            Thread.sleep(500);
            while (running) {
                // A single snapshot, so the frame and the progress text describe the same
                // position.
                long currentPosition = position;
                // A position of 0 is skipped, so no frame is fetched for the very start.
                if (currentPosition != 0 && retriever != null) {
                    // Milliseconds are converted to the microseconds the retriever expects, for
                    // example 1500 ms becomes 1500000 µs. OPTION_CLOSEST_SYNC takes the nearest
                    // key frame rather than the exact one.
                    Bitmap frame = retriever.getFrameAtTime(currentPosition * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    thumbnailView.post(new Runnable() {
                        @Override
                        public void run() {
                            // running is checked again on the UI thread, so a frame posted just
                            // before a stop is not shown.
                            if (running) {
                                thumbnailView.setThumbnailPicture(frame);
                                thumbnailView.setProgressText(DateTimeUtils.formatMillisAsClock(currentPosition), DateTimeUtils.formatMillisAsClock(duration));
                                thumbnailView.show();
                            }
                        }
                    });
                }
                Thread.sleep(50);
            }
        } catch (Exception e) {
            // An interrupt during either sleep ends the thread here.
            e.printStackTrace();
        }
    }
}
