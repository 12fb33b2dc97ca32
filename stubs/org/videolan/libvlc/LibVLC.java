// Stand-in for libvlc-android (org.videolan.android:libvlc-all): its AAR needs native libraries that cannot load on this JVM.
package org.videolan.libvlc;

import android.content.Context;

import org.videolan.libvlc.interfaces.ILibVLC;

import java.util.ArrayList;
import java.util.List;

public class LibVLC implements ILibVLC {
    private final Context appContext;
    private final List<String> options;

    public LibVLC(Context context, List<String> options) {
        this.appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Only kept here; libVLC passes these options to its native instance.
        this.options = options != null ? new ArrayList<>(options) : new ArrayList<>();
    }

    public LibVLC(Context context) {
        this(context, null);
    }

    @Override
    public Context getAppContext() {
        return appContext;
    }

    @Override
    public void release() {
    }
}
