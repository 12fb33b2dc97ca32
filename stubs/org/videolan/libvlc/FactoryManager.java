// Stand-in for libvlc-android (org.videolan.android:libvlc-all): its AAR needs native libraries that cannot load on this JVM.
package org.videolan.libvlc;

import org.videolan.libvlc.interfaces.IComponentFactory;
import org.videolan.libvlc.interfaces.IMediaFactory;

import java.util.HashMap;
import java.util.Map;

public class FactoryManager {
    private static final Map<String, IComponentFactory> factories = new HashMap<>();

    static {
        registerFactory(IMediaFactory.factoryId, new MediaFactory());
    }

    public static void registerFactory(String factoryId, IComponentFactory factory) {
        factories.put(factoryId, factory);
    }

    public static IComponentFactory getFactory(String factoryId) {
        return factories.get(factoryId);
    }
}
