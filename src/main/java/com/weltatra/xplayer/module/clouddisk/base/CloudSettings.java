package com.weltatra.xplayer.module.clouddisk.base;

import android.text.TextUtils;
import android.util.Base64;

import com.box.androidsdk.content.BoxConfig;

import java.util.UUID;

/**
 * Settings, read from system properties, that let runs and tests point the cloud SDKs at a local
 * server and have sign-in completed on this machine. Left unset, every SDK keeps its real address
 * and its own sign-in.
 */
public final class CloudSettings {

    /** "true": Dropbox and Google sign-in complete at once as the local user, without network. */
    public static final String LOCAL_SIGN_IN = "xplayer.cloud.localSignIn";

    /** Dropbox base URL, e.g. "http://127.0.0.1:8080"; it stands for every Dropbox host (api, content). */
    public static final String DROPBOX_BASE_URL = "xplayer.cloud.dropbox.baseUrl";

    /** Drive root URL (the Drive.Builder rootUrl, ending with "/"). */
    public static final String DRIVE_ROOT_URL = "xplayer.cloud.drive.rootUrl";

    /** Graph service root (ending with the version, e.g. ".../v1.0"). */
    public static final String GRAPH_SERVICE_ROOT = "xplayer.cloud.graph.serviceRoot";

    /** Box API base URL (default "https://api.box.com/2.0"); read by the Box SDK stand-in itself. */
    public static final String BOX_BASE_URL = BoxConfig.BASE_URL_PROPERTY;

    public static final String DEFAULT_DRIVE_ROOT_URL = "https://www.googleapis.com/";
    public static final String DEFAULT_GRAPH_SERVICE_ROOT = "https://graph.microsoft.com/v1.0";

    private CloudSettings() {
    }

    public static boolean isLocalSignIn() {
        return Boolean.parseBoolean(System.getProperty(LOCAL_SIGN_IN, "false"));
    }

    /** The user of this machine, as the stood-in sign-in names it. */
    public static String localUserName() {
        String name = System.getProperty("user.name");
        return TextUtils.isEmpty(name) ? "local" : name;
    }

    public static String localEmail() {
        return localUserName() + "@localhost";
    }

    /** A token made on this machine for the stood-in sign-in; a local server accepts any bearer. */
    public static String newLocalAccessToken() {
        return "local-" + UUID.randomUUID();
    }

    /** Such a token for an OAuth scope, which it carries after a "." in URL-safe Base64. */
    public static String newLocalAccessToken(String scope) {
        return newLocalAccessToken() + "." + Base64.encodeToString(scope.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
    }

    /** Null when unset, so the Dropbox SDK keeps its own hosts. */
    public static String dropboxBaseUrl() {
        return System.getProperty(DROPBOX_BASE_URL);
    }

    public static String driveRootUrl() {
        return System.getProperty(DRIVE_ROOT_URL, DEFAULT_DRIVE_ROOT_URL);
    }

    public static String graphServiceRoot() {
        return System.getProperty(GRAPH_SERVICE_ROOT, DEFAULT_GRAPH_SERVICE_ROOT);
    }
}
