// Stand-in for libvlc-android (org.videolan.android:libvlc-all): its AAR needs native libraries that cannot load on this JVM.
package org.videolan.libvlc.interfaces;

import android.content.Context;

public interface ILibVLC {
    Context getAppContext();

    void release();
}
