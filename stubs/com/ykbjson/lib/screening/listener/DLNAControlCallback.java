// Stand-in for the SimpleDLNA "screening" library (com.ykbjson.lib.screening, JitPack only, not on Maven Central; the real one also needs Cling and Jetty): finds the stand-in renderers and controls them over HTTP.
package com.ykbjson.lib.screening.listener;

import org.fourthline.cling.model.action.ActionInvocation;

/**
 * Result of one DLNAPlayer action, delivered on the main thread. Actions with output values
 * (GetPositionInfo: a PositionInfo; GetVolume: an Integer) and the Play that start() sends after
 * loading new media call onReceived before onSuccess.
 */
public interface DLNAControlCallback {

    int ERROR_CODE_NO_ERROR = 0;
    int ERROR_CODE_RE_PLAY = 1;
    int ERROR_CODE_RE_PAUSE = 2;
    int ERROR_CODE_RE_STOP = 3;
    int ERROR_CODE_DLNA_ERROR = 4;
    int ERROR_CODE_SERVICE_ERROR = 5;
    int ERROR_CODE_NOT_READY = 6;

    void onSuccess(ActionInvocation invocation);

    void onReceived(ActionInvocation invocation, Object... extra);

    void onFailure(ActionInvocation invocation, int errorCode, String errorMsg);
}
