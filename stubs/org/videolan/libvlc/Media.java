// Stand-in for libvlc-android (org.videolan.android:libvlc-all): its AAR needs native libraries that cannot load on this JVM.
package org.videolan.libvlc;

import android.net.Uri;

import org.videolan.libvlc.interfaces.ILibVLC;
import org.videolan.libvlc.interfaces.IMedia;

import java.util.ArrayList;
import java.util.List;

/** A media location with libVLC's reference counting: it is released when the count reaches 0. */
public class Media implements IMedia {
    private final ILibVLC libVLC;
    private final Uri uri;
    final List<String> options = new ArrayList<>();
    private int refCount = 1;

    public Media(ILibVLC libVLC, Uri uri) {
        this.libVLC = libVLC;
        this.uri = uri;
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public void setHWDecoderEnabled(boolean enabled, boolean force) {
    }

    @Override
    public void addOption(String option) {
        options.add(option);
    }

    @Override
    public synchronized boolean retain() {
        if (refCount <= 0) return false;
        refCount++;
        return true;
    }

    @Override
    public synchronized void release() {
        if (refCount > 0) refCount--;
    }

    @Override
    public synchronized boolean isReleased() {
        return refCount <= 0;
    }

    @Override
    public ILibVLC getLibVLC() {
        return libVLC;
    }
}
