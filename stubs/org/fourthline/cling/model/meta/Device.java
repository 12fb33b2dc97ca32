// Stand-in for Cling (org.fourthline.cling:cling-core), which is not served on Maven Central (only the 4thline.org repository): just the types com.cynovel.sdk.ClingCastSdk and the DLNA stand-in use.
package org.fourthline.cling.model.meta;

import org.fourthline.cling.model.types.DeviceType;

/**
 * A device found on the network: its unique device name, type, friendly name and the address
 * ("host:port") where it answers.
 */
public class Device {

    private final String udn;
    private final DeviceType type;
    private final String friendlyName;
    private final String address;

    public Device(String udn, DeviceType type, String friendlyName, String address) {
        this.udn = udn;
        this.type = type;
        this.friendlyName = friendlyName;
        this.address = address;
    }

    public String getUdn() {
        return udn;
    }

    public DeviceType getType() {
        return type;
    }

    /**
     * The friendly name, or the UDN when the device gave none.
     */
    public String getDisplayString() {
        return friendlyName != null && !friendlyName.isEmpty() ? friendlyName : udn;
    }

    public String getAddress() {
        return address;
    }

    @Override
    public String toString() {
        return "(Device) " + getDisplayString() + " " + udn + " " + type + " @" + address;
    }
}
