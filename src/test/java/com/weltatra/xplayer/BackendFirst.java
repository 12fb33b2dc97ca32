package com.weltatra.xplayer;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * Starts the backend stand-in before each test's app is created (listed in the test resources'
 * META-INF/services), as the app's server is up before a user opens the app: the API clients are
 * built once per process, with the address they find then.
 */
public class BackendFirst implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        try {
            AppRun.backend();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
