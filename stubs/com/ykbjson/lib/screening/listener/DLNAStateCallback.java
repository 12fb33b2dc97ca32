// Stand-in for the SimpleDLNA "screening" library (com.ykbjson.lib.screening, JitPack only, not on Maven Central; the real one also needs Cling and Jetty): finds the stand-in renderers and controls them over HTTP.
package com.ykbjson.lib.screening.listener;

/**
 * Tells when DLNAManager's control point is ready for registry listeners and browsing.
 */
public interface DLNAStateCallback {

    void onConnected();

    void onDisconnected();
}
