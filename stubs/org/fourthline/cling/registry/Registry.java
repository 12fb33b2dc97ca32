// Stand-in for Cling (org.fourthline.cling:cling-core), which is not served on Maven Central (only the 4thline.org repository): just the types com.cynovel.sdk.ClingCastSdk and the DLNA stand-in use.
package org.fourthline.cling.registry;

import org.fourthline.cling.model.meta.Device;

import java.util.Collection;

/**
 * The devices currently known to the local control point.
 */
public interface Registry {

    Collection<Device> getDevices();
}
