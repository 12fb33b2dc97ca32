// Stand-in for the SimpleDLNA "screening" library (com.ykbjson.lib.screening, JitPack only, not on Maven Central; the real one also needs Cling and Jetty): finds the stand-in renderers and controls them over HTTP.
package com.ykbjson.lib.screening;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.ykbjson.lib.screening.bean.DeviceInfo;
import com.ykbjson.lib.screening.bean.MediaInfo;
import com.ykbjson.lib.screening.listener.DLNAControlCallback;
import com.ykbjson.lib.screening.listener.DLNADeviceConnectListener;
import com.ykbjson.lib.screening.log.YLog;
import com.ykbjson.lib.screening.server.MediaServer;

import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Action;
import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.support.model.PositionInfo;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Connects to one renderer and sends it AVTransport / RenderingControl actions. Actions go out
 * one at a time in the order they were asked for; every result reaches the callback on the main
 * thread. A renderer that stops answering while connected is reported once through
 * {@link DLNADeviceConnectListener#onDisconnect}; {@link #connect} reconnects to it.
 */
public class DLNAPlayer {

    private static final String TAG = "DLNAPlayer";
    /** stateAfter of actions that leave the transport state as it is. */
    private static final int KEEP_STATE = Integer.MIN_VALUE;

    public static final int UNKNOWN = -1;
    public static final int CONNECTED = 0;
    public static final int PLAY = 1;
    public static final int PAUSE = 2;
    public static final int STOP = 3;
    public static final int BUFFER = 4;
    public static final int ERROR = 5;
    public static final int DISCONNECTED = 6;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final ThreadPoolExecutor executor;

    private int currentState = UNKNOWN;
    private DeviceInfo mDeviceInfo;
    private MediaInfo mMediaInfo;
    private DLNADeviceConnectListener connectListener;

    public DLNAPlayer(Context context) {
        mContext = context;
        executor = new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), r -> {
            Thread t = new Thread(r, "dlna-player");
            t.setDaemon(true);
            return t;
        });
        executor.allowCoreThreadTimeOut(true);
    }

    public void setConnectListener(DLNADeviceConnectListener connectListener) {
        this.connectListener = connectListener;
    }

    /**
     * Asks the device for its description; onConnect follows with CONNECT_INFO_CONNECT_SUCCESS
     * when it answers as the same device, CONNECT_INFO_CONNECT_FAILURE otherwise.
     */
    public void connect(final DeviceInfo deviceInfo) {
        mDeviceInfo = deviceInfo;
        final Device device = deviceInfo.getDevice();
        executor.execute(() -> {
            boolean ok;
            try {
                ok = RendererClient.describe(device.getAddress()).getUdn().equals(device.getUdn());
            } catch (IOException e) {
                YLog.d(TAG, "connect failed " + device + ": " + e.getMessage());
                ok = false;
            }
            final boolean connected = ok;
            mHandler.post(() -> {
                if (mDeviceInfo != deviceInfo) {
                    return;
                }
                currentState = connected ? CONNECTED : DISCONNECTED;
                deviceInfo.setConnected(connected);
                deviceInfo.setState(currentState);
                if (null != connectListener) {
                    connectListener.onConnect(deviceInfo, connected
                            ? DLNADeviceConnectListener.CONNECT_INFO_CONNECT_SUCCESS
                            : DLNADeviceConnectListener.CONNECT_INFO_CONNECT_FAILURE);
                }
            });
        });
    }

    /**
     * Lets go of the device (no callback, as for an unbound service). Actions already sent still
     * finish; later ones fail with ERROR_CODE_NOT_READY until connect succeeds again.
     */
    public void disconnect() {
        if (null != mDeviceInfo) {
            mDeviceInfo.setConnected(false);
            mDeviceInfo.setState(DISCONNECTED);
        }
        mDeviceInfo = null;
        currentState = DISCONNECTED;
    }

    public void setDataSource(MediaInfo mediaInfo) {
        mMediaInfo = mediaInfo;
    }

    /**
     * Loads the data source on the renderer (SetAVTransportURI) and plays it. The Play answer is
     * reported through onReceived and then onSuccess. A local file is served from this device by
     * {@link MediaServer}, and the renderer is handed its http URL.
     */
    public void start(final DLNAControlCallback callback) {
        if (notReady(callback)) {
            return;
        }
        if (null == mMediaInfo || null == mMediaInfo.getUri()) {
            post(() -> callback.onFailure(null, DLNAControlCallback.ERROR_CODE_NOT_READY, "No data source"));
            return;
        }
        String uri;
        try {
            uri = MediaServer.url(mMediaInfo.getUri(), mDeviceInfo.getDevice().getAddress());
        } catch (IOException e) {
            post(() -> callback.onFailure(null, DLNAControlCallback.ERROR_CODE_SERVICE_ERROR, "Can't serve the media: " + e.getMessage()));
            return;
        }
        mDeviceInfo.setMediaID(mMediaInfo.getMediaId());
        JsonObject load = action("SetAVTransportURI");
        load.addProperty("uri", uri);
        load.addProperty("mediaId", mMediaInfo.getMediaId());
        load.addProperty("mediaName", mMediaInfo.getMediaName());
        load.addProperty("mediaType", mMediaInfo.getMediaType());
        JsonObject play = action("Play");
        play.addProperty("speed", 1);
        execute(callback, PLAY, (invocation, reply) -> {
            callback.onReceived(invocation);
            callback.onSuccess(invocation);
        }, load, play);
    }

    /**
     * Plays (resumes) the loaded media at the given speed (1 = normal).
     */
    public void play(final DLNAControlCallback callback, int speed) {
        if (notReady(callback)) {
            return;
        }
        JsonObject play = action("Play");
        play.addProperty("speed", speed);
        execute(callback, PLAY, (invocation, reply) -> callback.onSuccess(invocation), play);
    }

    public void pause(final DLNAControlCallback callback) {
        if (notReady(callback)) {
            return;
        }
        execute(callback, PAUSE, (invocation, reply) -> callback.onSuccess(invocation), action("Pause"));
    }

    public void stop(final DLNAControlCallback callback) {
        if (notReady(callback)) {
            return;
        }
        execute(callback, STOP, (invocation, reply) -> callback.onSuccess(invocation), action("Stop"));
    }

    /**
     * @param time target position as "HH:MM:SS"
     */
    public void seekTo(String time, final DLNAControlCallback callback) {
        if (notReady(callback)) {
            return;
        }
        JsonObject seek = action("Seek");
        seek.addProperty("unit", "REL_TIME");
        seek.addProperty("target", time);
        execute(callback, KEEP_STATE, (invocation, reply) -> callback.onSuccess(invocation), seek);
    }

    public void setVolume(int volume, final DLNAControlCallback callback) {
        if (notReady(callback)) {
            return;
        }
        JsonObject setVolume = action("SetVolume");
        setVolume.addProperty("volume", volume);
        execute(callback, KEEP_STATE, (invocation, reply) -> callback.onSuccess(invocation), setVolume);
    }

    /**
     * onReceived gets the volume (an Integer, 0..100), then onSuccess follows.
     */
    public void getVolume(final DLNAControlCallback callback) {
        if (notReady(callback)) {
            return;
        }
        execute(callback, KEEP_STATE, (invocation, reply) -> {
            // A renderer going away mid-answer can leave the volume out: that is a failed action.
            if (!reply.has("volume")) {
                callback.onFailure(invocation, DLNAControlCallback.ERROR_CODE_DLNA_ERROR, "no volume in the answer");
                return;
            }
            callback.onReceived(invocation, reply.get("volume").getAsInt());
            callback.onSuccess(invocation);
        }, action("GetVolume"));
    }

    /**
     * onReceived gets a {@link PositionInfo}, then onSuccess follows.
     */
    public void getPositionInfo(final DLNAControlCallback callback) {
        if (notReady(callback)) {
            return;
        }
        execute(callback, KEEP_STATE, (invocation, reply) -> {
            PositionInfo info = new PositionInfo(
                    reply.has("track") ? reply.get("track").getAsLong() : 0,
                    RendererClient.text(reply, "trackDuration"),
                    RendererClient.text(reply, "trackURI"),
                    RendererClient.text(reply, "relTime"),
                    RendererClient.text(reply, "absTime"));
            callback.onReceived(invocation, info);
            callback.onSuccess(invocation);
        }, action("GetPositionInfo"));
    }

    // ------------------------------------------------------------------------------------------

    private interface Reply {
        void deliver(ActionInvocation invocation, JsonObject reply);
    }

    private static JsonObject action(String name) {
        JsonObject action = new JsonObject();
        action.addProperty("action", name);
        return action;
    }

    /** Applies a state reached by an answer of deviceInfo, unless the player has let go of it. */
    private void setState(DeviceInfo deviceInfo, int state) {
        if (state == KEEP_STATE || mDeviceInfo != deviceInfo) {
            return;
        }
        currentState = state;
        deviceInfo.setState(state);
    }

    private boolean notReady(final DLNAControlCallback callback) {
        if (null == mDeviceInfo || currentState == UNKNOWN || currentState == DISCONNECTED) {
            post(() -> callback.onFailure(null, DLNAControlCallback.ERROR_CODE_NOT_READY, "No connected device"));
            return true;
        }
        return false;
    }

    /**
     * Sends the actions in order to the connected device, stopping at the first failure; after the
     * last one's answer the player takes stateAfter and reply gets the answer.
     */
    private void execute(final DLNAControlCallback callback, final int stateAfter, final Reply reply,
                         final JsonObject... actions) {
        final DeviceInfo deviceInfo = mDeviceInfo;
        final String address = deviceInfo.getDevice().getAddress();
        executor.execute(() -> {
            ActionInvocation invocation = null;
            JsonObject answer = null;
            for (JsonObject request : actions) {
                invocation = new ActionInvocation(new Action(request.get("action").getAsString()));
                final ActionInvocation current = invocation;
                try {
                    answer = RendererClient.control(address, request);
                } catch (RendererClient.ActionFailure e) {
                    YLog.d(TAG, current.getAction().getName() + " failed " + e.code + " " + e.getMessage());
                    post(() -> {
                        setState(deviceInfo, ERROR);
                        callback.onFailure(current, DLNAControlCallback.ERROR_CODE_DLNA_ERROR, e.getMessage());
                    });
                    return;
                } catch (IOException e) {
                    YLog.d(TAG, current.getAction().getName() + " got no answer: " + e.getMessage());
                    post(() -> onLost(deviceInfo, current, callback, e.getMessage()));
                    return;
                }
            }
            final ActionInvocation done = invocation;
            final JsonObject result = answer;
            post(() -> {
                setState(deviceInfo, stateAfter);
                reply.deliver(done, result);
            });
        });
    }

    /**
     * The device stopped answering: the action fails, and if it is still the connected device the
     * connect listener hears it is gone.
     */
    private void onLost(DeviceInfo deviceInfo, ActionInvocation invocation, DLNAControlCallback callback, String msg) {
        boolean wasConnected = mDeviceInfo == deviceInfo && currentState != DISCONNECTED;
        if (wasConnected) {
            currentState = DISCONNECTED;
            deviceInfo.setConnected(false);
            deviceInfo.setState(DISCONNECTED);
        }
        callback.onFailure(invocation, DLNAControlCallback.ERROR_CODE_DLNA_ERROR, msg);
        if (wasConnected && null != connectListener) {
            connectListener.onDisconnect(deviceInfo, DLNADeviceConnectListener.TYPE_DLNA,
                    DLNADeviceConnectListener.CONNECT_INFO_DISCONNECT);
        }
    }

    private void post(Runnable runnable) {
        mHandler.post(runnable);
    }
}
