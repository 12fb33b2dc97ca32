package compat;

import android.os.Build;

public abstract class PipSetup {

    /**
     * Called before each picture-in-picture action is built. Those classes exist only on API level
     * 26 and later, so an older platform fails here with a clear message.
     */
    public static void prepare() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            throw new UnsupportedOperationException("Picture-in-picture needs API level 26");
        }
    }
}
