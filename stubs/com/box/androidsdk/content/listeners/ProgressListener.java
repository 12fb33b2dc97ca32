// Stand-in for the Box Android SDK (com.box:box-android-sdk, not served on Maven Central): progress of a transfer.
package com.box.androidsdk.content.listeners;

public interface ProgressListener {

    /** numBytes transferred so far out of totalBytes (-1 when the server gave no length). */
    void onProgressChanged(long numBytes, long totalBytes);
}
