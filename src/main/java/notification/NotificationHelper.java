/*
 * Creates a Notification.Builder tied to a channel id, a constructor available from API level 26.
 */
package notification;

import android.app.Notification;
import android.content.Context;

public abstract class NotificationHelper {

    public static Notification.Builder newBuilder(Context context, String channel) {
        return new Notification.Builder(context, channel);
    }
}
