// Stands in for the Android Support Library (support-compat).
package android.support.v4.os;

import android.os.Build;

public class BuildCompat {
    public static boolean isAtLeastQ() {
        return Build.VERSION.SDK_INT >= 29;
    }
}
