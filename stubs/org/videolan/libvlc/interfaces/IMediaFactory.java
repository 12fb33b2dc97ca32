// Stand-in for libvlc-android (org.videolan.android:libvlc-all): its AAR needs native libraries that cannot load on this JVM.
package org.videolan.libvlc.interfaces;

import android.net.Uri;

public interface IMediaFactory extends IComponentFactory {
    String factoryId = IMediaFactory.class.getName();

    IMedia getFromLocalPath(ILibVLC libVLC, String path);

    IMedia getFromUri(ILibVLC libVLC, Uri uri);
}
