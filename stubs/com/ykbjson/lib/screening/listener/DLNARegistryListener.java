// Stand-in for the SimpleDLNA "screening" library (com.ykbjson.lib.screening, JitPack only, not on Maven Central; the real one also needs Cling and Jetty): finds the stand-in renderers and controls them over HTTP.
package com.ykbjson.lib.screening.listener;

import com.ykbjson.lib.screening.bean.DeviceInfo;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.registry.Registry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Registry events from DLNAManager (main thread). Every added or removed device first reports the
 * whole current device list through {@link #onDeviceChanged(List)}.
 */
public abstract class DLNARegistryListener {

    public void remoteDeviceAdded(Registry registry, Device device) {
        onDeviceChanged(registry.getDevices());
        onDeviceAdded(registry, device);
    }

    public void remoteDeviceRemoved(Registry registry, Device device) {
        onDeviceChanged(registry.getDevices());
        onDeviceRemoved(registry, device);
    }

    public void onDeviceChanged(Collection<Device> devices) {
        onDeviceChanged(build(devices));
    }

    public abstract void onDeviceChanged(List<DeviceInfo> deviceInfoList);

    public void onDeviceAdded(Registry registry, Device device) {
    }

    public void onDeviceRemoved(Registry registry, Device device) {
    }

    private List<DeviceInfo> build(Collection<Device> devices) {
        List<DeviceInfo> list = new ArrayList<>();
        for (Device device : devices) {
            list.add(new DeviceInfo(device, device.getDisplayString()));
        }
        return list;
    }
}
