// Stands in for the Android Support Library (multidex).
package android.support.multidex;

import android.content.Context;

public final class MultiDex {
    // Every class is on one class path on this platform, so there are no secondary dex files to install.
    public static void install(Context context) {
    }
}
