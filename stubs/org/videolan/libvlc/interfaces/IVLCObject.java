// Stand-in for libvlc-android (org.videolan.android:libvlc-all): its AAR needs native libraries that cannot load on this JVM.
package org.videolan.libvlc.interfaces;

public interface IVLCObject {
    boolean retain();

    void release();

    boolean isReleased();

    ILibVLC getLibVLC();
}
