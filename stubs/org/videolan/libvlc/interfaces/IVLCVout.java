// Stand-in for libvlc-android (org.videolan.android:libvlc-all): its AAR needs native libraries that cannot load on this JVM.
package org.videolan.libvlc.interfaces;

public interface IVLCVout {
    void detachViews();

    boolean areViewsAttached();
}
