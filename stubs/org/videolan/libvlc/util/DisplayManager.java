// Stand-in for libvlc-android (org.videolan.android:libvlc-all): its AAR needs native libraries that cannot load on this JVM.
package org.videolan.libvlc.util;

/** Only the type of MediaPlayer.attachViews' display-manager argument (callers pass null). */
public class DisplayManager {
}
