// Stand-in for the SimpleDLNA "screening" library (com.ykbjson.lib.screening, JitPack only, not on Maven Central; the real one also needs Cling and Jetty): finds the stand-in renderers and controls them over HTTP.
package com.ykbjson.lib.screening;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ykbjson.lib.screening.listener.DLNARegistryListener;
import com.ykbjson.lib.screening.listener.DLNAStateCallback;
import com.ykbjson.lib.screening.log.YLog;
import com.ykbjson.lib.screening.renderer.StandInRenderer;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.registry.Registry;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The control point: after {@link #init} reports onConnected, {@link #startBrowser()} asks every
 * renderer address listed in the system property {@value StandInRenderer#RENDERERS_PROPERTY}
 * ("host:port,host:port"; empty or unset = none) for its description, and reports the devices
 * that answer (and known ones that no longer do) to the registered listeners. All callbacks run
 * on the main thread.
 */
public final class DLNAManager {

    private static final String TAG = "DLNAManager";

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<DLNARegistryListener> registryListenerList = new ArrayList<>();
    /** Known devices by address, in the order they were found. Touched on the main thread only. */
    private final Map<String, Device> devices = new LinkedHashMap<>();
    private final Registry registry = () -> new ArrayList<>(devices.values());

    private Context mContext;
    private DLNAStateCallback mStateCallback;
    private boolean browsing;
    /** Bumped by destroy and every search, so answers of an earlier session or search are dropped. */
    private int generation;

    private DLNAManager() {
    }

    private static class DLNAManagerCreator {
        private static final DLNAManager manager = new DLNAManager();
    }

    public static DLNAManager getInstance() {
        return DLNAManagerCreator.manager;
    }

    public void init(Context context) {
        init(context, null);
    }

    /**
     * Starts the control point; stateCallback.onConnected follows on the main thread. A second
     * init before {@link #destroy()} is ignored.
     */
    public void init(Context context, DLNAStateCallback stateCallback) {
        if (null != mContext) {
            YLog.d(TAG, "ReInit DLNAManager");
            return;
        }
        mContext = context;
        mStateCallback = stateCallback;
        final int session = generation;
        mHandler.post(() -> {
            if (session == generation && null != mStateCallback) {
                mStateCallback.onConnected();
            }
        });
    }

    /**
     * Adds a listener and tells it the devices known so far.
     */
    public void registerListener(DLNARegistryListener listener) {
        if (null == mContext || null == listener) {
            return;
        }
        if (!registryListenerList.contains(listener)) {
            registryListenerList.add(listener);
        }
        listener.onDeviceChanged(registry.getDevices());
    }

    public void unregisterListener(DLNARegistryListener listener) {
        registryListenerList.remove(listener);
    }

    /**
     * Searches the configured renderer addresses (off the main thread, one after another).
     */
    public void startBrowser() {
        if (null == mContext) {
            return;
        }
        browsing = true;
        final int search = ++generation;
        final List<String> addresses = rendererAddresses();
        YLog.d(TAG, "startBrowser " + addresses);
        Thread thread = new Thread(() -> {
            for (String address : addresses) {
                Device found;
                try {
                    found = RendererClient.describe(address);
                } catch (IOException e) {
                    YLog.d(TAG, "no renderer at " + address + ": " + e.getMessage());
                    found = null;
                }
                final Device device = found;
                mHandler.post(() -> {
                    if (search == generation && browsing) {
                        onSearchResult(address, device);
                    }
                });
            }
        }, "dlna-browser");
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Stops reporting devices; answers of a running search are dropped.
     */
    public void stopBrowser() {
        browsing = false;
    }

    /**
     * Ends the session: listeners, known devices and the state callback are dropped. init may be
     * called again afterwards.
     */
    public void destroy() {
        generation++;
        browsing = false;
        registryListenerList.clear();
        devices.clear();
        mStateCallback = null;
        mContext = null;
    }

    private void onSearchResult(String address, Device device) {
        Device known = devices.get(address);
        if (device != null) {
            if (known != null && known.getUdn().equals(device.getUdn())) {
                return;
            }
            if (known != null) {
                devices.remove(address);
                notifyRemoved(known);
            }
            devices.put(address, device);
            YLog.d(TAG, "remoteDeviceAdded " + device);
            for (DLNARegistryListener listener : new ArrayList<>(registryListenerList)) {
                listener.remoteDeviceAdded(registry, device);
            }
        } else if (known != null) {
            devices.remove(address);
            notifyRemoved(known);
        }
    }

    private void notifyRemoved(Device device) {
        YLog.d(TAG, "remoteDeviceRemoved " + device);
        for (DLNARegistryListener listener : new ArrayList<>(registryListenerList)) {
            listener.remoteDeviceRemoved(registry, device);
        }
    }

    private static List<String> rendererAddresses() {
        List<String> addresses = new ArrayList<>();
        String setting = System.getProperty(StandInRenderer.RENDERERS_PROPERTY, "");
        for (String address : setting.split(",")) {
            if (!address.trim().isEmpty()) {
                addresses.add(address.trim());
            }
        }
        return addresses;
    }
}
