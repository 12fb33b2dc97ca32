// Stand-in for MSAL (com.microsoft.identity.client:msal, not served on Maven Central): creates the app from its raw JSON configuration.
package com.microsoft.identity.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.microsoft.identity.client.exception.MsalClientException;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class PublicClientApplication implements IPublicClientApplication {
    protected final Context mApplicationContext;
    protected final String mClientId;
    protected final String mRedirectUri;

    protected PublicClientApplication(Context context, JSONObject configuration) {
        mApplicationContext = context.getApplicationContext();
        mClientId = configuration.optString("client_id");
        mRedirectUri = configuration.optString("redirect_uri");
    }

    /**
     * Reads the configuration (client_id, redirect_uri, account_mode "SINGLE") from the raw
     * resource and reports the app, or the reason it can't be made, on the main thread.
     */
    public static void createSingleAccountPublicClientApplication(Context context, int configFileResourceId,
                                                                  ISingleAccountApplicationCreatedListener listener) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        if (context == null) {
            mainHandler.post(() -> listener.onError(new MsalClientException(
                    MsalClientException.INVALID_PARAMETER, "context is null")));
            return;
        }
        JSONObject configuration;
        try (InputStream in = context.getResources().openRawResource(configFileResourceId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            configuration = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            mainHandler.post(() -> listener.onError(new MsalClientException(
                    MsalClientException.MISSING_CONFIGURATION, "Couldn't read the configuration file", e)));
            return;
        }
        // Only these three keys are checked here; other settings that MSAL reads from the same
        // file, such as the authorities, are ignored by this stub.
        String error = null;
        if (configuration.optString("client_id").isEmpty()) {
            error = "client_id is missing from the configuration";
        } else if (configuration.optString("redirect_uri").isEmpty()) {
            error = "redirect_uri is missing from the configuration";
        } else if (!"SINGLE".equalsIgnoreCase(configuration.optString("account_mode"))) {
            error = "account_mode in the configuration is not SINGLE";
        }
        if (error != null) {
            MsalClientException exception = new MsalClientException(MsalClientException.INVALID_PARAMETER, error);
            mainHandler.post(() -> listener.onError(exception));
            return;
        }
        SingleAccountPublicClientApplication application = new SingleAccountPublicClientApplication(context, configuration);
        mainHandler.post(() -> listener.onCreated(application));
    }
}
