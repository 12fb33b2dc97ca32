/*
 * Builds a RemoteAction from an icon, title, content description and PendingIntent in one static
 * call, so callers name the API-26-only type only here.
 */
package app.action;

import android.app.PendingIntent;
import android.app.RemoteAction;
import android.graphics.drawable.Icon;

public abstract class RemoteActionFactory {

    /**
     * RemoteAction exists only on API level 26 and later.
     */
    public static RemoteAction createRemoteAction(Icon icon, CharSequence title, CharSequence contentDescription, PendingIntent intent) {
        return new RemoteAction(icon, title, contentDescription, intent);
    }
}
