// Stands in for the Android Support Library (support-compat), handing on to the platform.
package android.support.v4.app;

import android.app.NotificationManager;
import android.content.Context;

public class NotificationManagerCompat {
    private final NotificationManager manager;

    private NotificationManagerCompat(Context context) {
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static NotificationManagerCompat from(Context context) {
        return new NotificationManagerCompat(context);
    }

    public boolean areNotificationsEnabled() {
        // Needs API 24 here; the support class also answers on older releases.
        return manager.areNotificationsEnabled();
    }
}
