// Stand-in for Cling (org.fourthline.cling:cling-core), which is not served on Maven Central (only the 4thline.org repository): just the types com.cynovel.sdk.ClingCastSdk and the DLNA stand-in use.
package org.fourthline.cling.model.types;

/**
 * A UPnP device type, "urn:<namespace>:device:<type>:<version>", e.g.
 * "urn:schemas-upnp-org:device:MediaRenderer:1".
 */
public class DeviceType {

    public static final String UNKNOWN = "UNKNOWN";

    private final String namespace;
    private final String type;
    private final int version;

    public DeviceType(String namespace, String type, int version) {
        this.namespace = namespace;
        this.type = type;
        this.version = version;
    }

    /**
     * Parses a device type URN; anything that is not one gives type {@link #UNKNOWN}.
     */
    public static DeviceType valueOf(String urn) {
        if (urn != null) {
            String[] parts = urn.trim().split(":");
            if (parts.length == 5 && "urn".equals(parts[0]) && "device".equals(parts[2])) {
                try {
                    return new DeviceType(parts[1], parts[3], Integer.parseInt(parts[4]));
                } catch (NumberFormatException ignored) {
                    // falls through to UNKNOWN
                }
            }
        }
        return new DeviceType("", UNKNOWN, 1);
    }

    public String getNamespace() {
        return namespace;
    }

    public String getType() {
        return type;
    }

    public int getVersion() {
        return version;
    }

    @Override
    public String toString() {
        return "urn:" + namespace + ":device:" + type + ":" + version;
    }
}
