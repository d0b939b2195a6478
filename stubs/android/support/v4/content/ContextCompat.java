// Stands in for the Android Support Library (support-compat), handing on to the platform.
package android.support.v4.content;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

public class ContextCompat {

    public static int checkSelfPermission(@NonNull Context context, @NonNull String permission) {
        return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid());
    }

    public static int getColor(@NonNull Context context, int id) {
        // Context.getColor needs API 23; ContextCompat also serves older releases.
        return context.getColor(id);
    }

    public static Drawable getDrawable(@NonNull Context context, int id) {
        return context.getDrawable(id);
    }
}
