// Stand-in for libvlc-android (org.videolan.android:libvlc-all): its AAR needs native libraries that cannot load on this JVM.
package org.videolan.libvlc;

import android.net.Uri;

import org.videolan.libvlc.interfaces.ILibVLC;
import org.videolan.libvlc.interfaces.IMedia;
import org.videolan.libvlc.interfaces.IMediaFactory;

import java.io.File;

public class MediaFactory implements IMediaFactory {
    @Override
    public IMedia getFromLocalPath(ILibVLC libVLC, String path) {
        return new Media(libVLC, Uri.fromFile(new File(path)));
    }

    @Override
    public IMedia getFromUri(ILibVLC libVLC, Uri uri) {
        return new Media(libVLC, uri);
    }
}
