/*
 * Wraps a DLNA player library as a process-wide singleton for casting media to renderer devices.
 * initSdk restarts the manager, and once the manager connects it registers a registry listener and
 * starts browsing. Device lists are filtered to renderers and handed to the registered
 * IClingCastListener objects. Playback and volume calls send their results to one shared control
 * callback, which passes them on to those listeners. That callback also starts and stops a Handler
 * task that queries the playback position every second.
 */
package com.cynovel.sdk;

import android.content.Context;
import android.os.Handler;

import com.ykbjson.lib.screening.DLNAManager;
import com.ykbjson.lib.screening.DLNAPlayer;
import com.ykbjson.lib.screening.bean.DeviceInfo;
import com.ykbjson.lib.screening.bean.MediaInfo;
import com.ykbjson.lib.screening.listener.DLNAControlCallback;
import com.ykbjson.lib.screening.listener.DLNADeviceConnectListener;
import com.ykbjson.lib.screening.listener.DLNARegistryListener;
import com.ykbjson.lib.screening.listener.DLNAStateCallback;
import com.ykbjson.lib.screening.log.YLog;

import java.util.ArrayList;
import java.util.List;

import org.fourthline.cling.model.ModelUtil;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.registry.Registry;
import org.fourthline.cling.support.model.PositionInfo;

public class ClingCastSdk {

    private final String tag = "ClingCastSdk";

    private static ClingCastSdk instance;
    private Context context;
    private DLNAPlayer player;
    /**
     * Created on the first device-list change and then reused, so listeners receive the same list
     * object each time it is rebuilt.
     */
    private List devices;
    private DeviceInfo currentDevice;
    private final List<IClingCastListener> listeners = new ArrayList<>();

    /**
     * Holds the last positive elapsed percent seen, and is reset to -1 once playback is judged to
     * have ended.
     */
    private int lastPercent;

    private final DLNARegistryListener registryListener = new DLNARegistryListener() {
        @Override
        public void onDeviceAdded(Registry registry, Device device) {
            super.onDeviceAdded(registry, device);
            YLog.d(tag, "DLNAManager ,onDeviceAdded " + device.toString());
        }

        @Override
        public void onDeviceChanged(List mList) {
            if (devices == null) {
                devices = new ArrayList();
            }
            // The list is rebuilt from the full snapshot on every change rather than patched.
            devices.clear();
            YLog.d(tag, "DLNAManager ,onDeviceChanged " + mList.size());
            for (DeviceInfo info : (List<DeviceInfo>) mList) {
                YLog.d(tag, "DLNAManager ,onDeviceChanged " + info.toString());
                // Only devices whose type string equals "MediaRenderer", ignoring case, are kept
                // and reported.
                if ("MediaRenderer".equalsIgnoreCase(info.getDevice().getType().getType())) {
                    devices.add(info);
                }
            }
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onDevicesChanged(devices);
            }

        }

        @Override
        public void onDeviceRemoved(Registry registry, Device device) {
            super.onDeviceRemoved(registry, device);
            YLog.d(tag, "DLNAManager ,onDeviceRemoved " + device.toString());
        }
    };

    private final DLNADeviceConnectListener connectListener = new DLNADeviceConnectListener() {
        @Override
        public void onConnect(DeviceInfo deviceInfo, int errorCode) {
            // Only errorCode 100000 counts as a connection; with any other code nothing is
            // recorded and listeners are not told.
            if (errorCode == 100000) {
                YLog.d(tag, "设备连接成功 -- " + deviceInfo.getName());
                currentDevice = deviceInfo;
                for (int i = 0; i < listeners.size(); i++) {
                    listeners.get(i).onConnected(deviceInfo);
                }
                // Connecting unregisters the registry listener and stops browsing, so the device
                // list is not updated again until initSdk runs again.
                stopBrowsing();
            }
        }

        @Override
        public void onDisconnect(DeviceInfo deviceInfo, int errorCode, int reason) {
            YLog.d(tag, "设备断开连接 -- " + deviceInfo.getName());
            currentDevice = null;
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onDisconnected(deviceInfo);
            }
        }
    };

    /**
     * Built lazily from the context stored by initSdk. Because disconnect2 clears the field, the
     * next call builds a fresh player with the same connect listener.
     */
    private DLNAPlayer getPlayer() {
        if (player == null) {
            player = new DLNAPlayer(context);
            player.setConnectListener(connectListener);
        }
        return player;
    }

    private ClingCastSdk() {
    }

    /**
     * Locks on the class for every call, so concurrent first calls still create only one instance.
     */
    public static ClingCastSdk getInstance() {
        synchronized (ClingCastSdk.class) {
            if (instance == null) {
                instance = new ClingCastSdk();
            }
            return instance;
        }
    }

    public void init2(Context context) {
        initSdk(context);
    }

    public void addListener(IClingCastListener l) {
        listeners.add(l);
    }

    public void removeListener(IClingCastListener l) {
        listeners.remove(l);
    }


    /**
     * Sets the media and then starts it; the outcome arrives through controlCallback, not as a
     * return value.
     */
    public void startPlayback(MediaInfo info) {
        getPlayer().setDataSource(info);
        getPlayer().start(controlCallback);
    }

    public void play2() {
        getPlayer().play(controlCallback,1);
    }


    public void pause2() {
        getPlayer().pause(controlCallback);
    }

    public void stop2() {
        getPlayer().stop(controlCallback);
        // Cancels position polling so no further GetPositionInfo queries are sent after stopping.
        handler.removeCallbacks(refreshTask);
    }

    public void connect2(DeviceInfo deviceInfo) {
        getPlayer().connect(deviceInfo);
    }

    public void disconnect2() {
        getPlayer().disconnect();
        // Dropping the player makes the next playback call build and wire up a new one.
        player = null;
    }

    public void setDevice(DeviceInfo currentDevice) {
        this.currentDevice = currentDevice;
    }

    public DeviceInfo getDevice() {
        return currentDevice;
    }

    public void seekTo2(long pos) {
        // pos is taken as seconds, because ModelUtil.toTimeString formats a seconds count as an
        // hours:minutes:seconds string.
        String seek = ModelUtil.toTimeString(pos);
        YLog.d(tag,"seekTo ---- "+ seek);
        getPlayer().seekTo(seek, controlCallback);
    }

    public void destroy2() {
        // The order matters: playback and polling stop before the player is dropped, and the
        // shared manager is destroyed last.
        stop2();
        disconnect2();
        DLNAManager.getInstance().destroy();
    }

    public void queryPosition() {
        getPlayer().getPositionInfo(controlCallback);
    }

    public void queryVolume() {
        getPlayer().getVolume(controlCallback);
    }

    private final DLNAControlCallback controlCallback = new DLNAControlCallback() {
        // Time of the last handled position update, used to throttle updates to one per 500 ms.
        long lastPositionTime = 0;

        @Override
        public void onFailure(ActionInvocation invocation, int errorCode, String msg) {
            YLog.d(tag, "onFailure " + errorCode);
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onError(errorCode, msg);
            }
            handler.removeCallbacks(refreshTask);
            handler.postDelayed(refreshTask,1000);
        }

        @Override
        public void onReceived(ActionInvocation actionInvocation, Object... objects) {
            // A result with no invocation has no action name to dispatch on and is dropped.
            if (actionInvocation == null) {
                return;
            }
            String action = actionInvocation.getAction().getName();

            if ("GetPositionInfo".equalsIgnoreCase(action)) {
                long now = System.currentTimeMillis();
                if (now - lastPositionTime < 500) {
                    return;
                }
                lastPositionTime = now;
                if (objects != null) {
                    Object obj = objects[0];
                    if (obj instanceof PositionInfo) {
                        PositionInfo info = (PositionInfo) obj;
                        int percent = info.getElapsedPercent();
                        // Zero or negative readings do not overwrite lastPercent. Because a
                        // positive percent has just been copied in, the first end clause below can
                        // only hold when the reported percent is zero or less.
                        if (percent > 0) {
                            lastPercent = percent;
                        }

                        long current = info.getTrackElapsedSeconds();
                        long duration = info.getTrackDurationSeconds();
                        long remain = duration - current;
                        // Playback counts as ended in three cases. The first is that the percent
                        // fell below lastPercent with under 10 s left; the second is that between
                        // 0 and 4 s are left of a known duration; the third is that it reads
                        // exactly 100. For example, a duration of 300 with 297 elapsed leaves 3 s,
                        // so it counts as ended even at 99%.
                        boolean end = (percent < lastPercent  && duration != 0 && remain < 10) || (duration!=0 && remain < 4&&remain > 0) || (percent == 100);
                        if (end) {
                            lastPercent = -1;
                            for (int i = 0; i < listeners.size(); i++) {
                                // Listeners first get a final full-progress update (duration,
                                // duration, 100), then the end event, and polling is cancelled.
                                listeners.get(i).onProgress(duration, duration, 100);
                            }
                            for (int i = 0; i < listeners.size(); i++) {
                                listeners.get(i).onPlaybackEnded();
                                handler.removeCallbacks(refreshTask);
                            }
                        } else {
                            for (int i = 0; i < listeners.size(); i++) {
                                listeners.get(i).onProgress(duration, current, percent);
                            }
                        }

                    }
                }
            } else if ("GetVolume".equalsIgnoreCase(action)) {
                if (objects != null) {
                    Object obj = objects[0];
                    // The first result value is unboxed to int and stored on the current device
                    // before it is broadcast, so getVolume returns the renderer's reported level.
                    currentDevice.setVolume((int) obj);
                    YLog.d(tag, "curVolume  "+currentDevice.getVolume());
                    for (int i = 0; i < listeners.size(); i++) {
                        listeners.get(i).onVolumeChanged(currentDevice.getVolume());
                    }
                }
            } else if ("Play".equalsIgnoreCase(action)) {
                // The Play result reaches listeners here as onStart, while a Play success in
                // onSuccess reaches them as onPlaybackResumed.
                for (int i = 0; i < listeners.size(); i++) {
                    listeners.get(i).onStart();
                }
            } else {
                YLog.d(tag, "onReceived  "  + action);
            }
        }

        @Override
        public void onSuccess(ActionInvocation invocation) {
            // A null invocation leaves the action empty, so none of the branches below match.
            String action = "";
            if (invocation != null) {
                action = invocation.getAction().getName();
            }

            // Position results are handled in onReceived, so nothing is done here.
            if ("GetPositionInfo".equalsIgnoreCase(action)) {

            } else if ("Play".equalsIgnoreCase(action)) {
                for (int i = 0; i < listeners.size(); i++) {
                    listeners.get(i).onPlaybackResumed();
                }
                handler.removeCallbacks(refreshTask);
                // Polling starts two seconds after play succeeds and then repeats every second
                // through refreshTask.
                handler.postDelayed(refreshTask,2000);
            } else if ("Pause".equalsIgnoreCase(action)) {
                for (int i = 0; i < listeners.size(); i++) {
                    listeners.get(i).onPause();
                }
                handler.removeCallbacks(refreshTask);
            } else if ("Seek".equalsIgnoreCase(action)) {
                for (int i = 0; i < listeners.size(); i++) {
                    listeners.get(i).onSeekCompleted();
                }
                handler.removeCallbacks(refreshTask);
                // A seek restarts polling after the same two-second delay that play uses.
                handler.postDelayed(refreshTask,2000);
            } else if ("SetVolume".equalsIgnoreCase(action)) {
                // The volume reported is the value already stored locally by volumeUp, volumeDown
                // or setVolume2, not one read back from the renderer.
                if( currentDevice == null){
                    return;
                }
                for (int i = 0; i < listeners.size(); i++) {
                    listeners.get(i).onVolumeChanged(currentDevice.getVolume());
                }
            }
        }
    };


    public void initSdk(Context context) {
        // Any earlier manager is torn down first, so calling this again starts from a fresh state.
        DLNAManager.getInstance().destroy();
        YLog.d(tag, "DLNAManager ,initSdk");
        this.context = context;
        DLNAManager.getInstance().init(context, new DLNAStateCallback() {
            @Override
            public void onConnected() {
                YLog.d(tag, "DLNAManager ,onConnected");
                // Discovery begins only after the manager reports that it is connected, not when
                // init returns.
                DLNAManager.getInstance().registerListener(registryListener);
                DLNAManager.getInstance().startBrowser();
            }

            @Override
            public void onDisconnected() {
                YLog.d(tag, "DLNAManager ,onDisconnected");

            }
        });
    }

    public void stopBrowsing() {

        DLNAManager.getInstance().unregisterListener(registryListener);
        DLNAManager.getInstance().stopBrowser();
    }

    public void volumeDown() {
        if (currentDevice == null) {
            return;
        }
        // The stored volume is changed locally first, then that value is sent to the renderer.
        currentDevice.subVolume();
        getPlayer().setVolume(currentDevice.getVolume(), controlCallback);
    }

    public void volumeUp() {
        if (currentDevice == null) {
            return;
        }
        currentDevice.addVolume();
        getPlayer().setVolume(currentDevice.getVolume(), controlCallback);
    }

    public void setVolume2(int volume) {
        if (currentDevice == null) {
            return;
        }
        // Requests within 4 steps of the stored volume are ignored. With a stored volume of 40, a
        // request of 43 is dropped and a request of 45 is sent.
        if(Math.abs(volume - currentDevice.getVolume())<5){
            return;
        }

        currentDevice.setVolume(volume);
        getPlayer().setVolume(currentDevice.getVolume(), controlCallback);
    }

    /**
     * A no-argument Handler binds to the Looper of the thread that first calls getInstance, so
     * that thread needs a Looper. Polling and the position queries run on that thread.
     */
    Handler handler = new Handler();

    /**
     * Reposts itself every 1000 ms until removeCallbacks cancels it on pause, stop or end of
     * playback.
     */
    Runnable refreshTask = new Runnable() {

        @Override
        public void run() {
            queryPosition();
            handler.postDelayed(this, 1000);
        }
    };


}
