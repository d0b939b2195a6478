// Stands in for the Android Support Library (support-fragment): fragments run on the platform's android.app.Fragment machinery.
package android.support.v4.app;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager {
    final android.app.FragmentManager platform;

    FragmentManager(android.app.FragmentManager platform) {
        this.platform = platform;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(platform.beginTransaction());
    }

    public Fragment findFragmentByTag(String tag) {
        return Fragment.of(platform.findFragmentByTag(tag));
    }

    public Fragment findFragmentById(int id) {
        return Fragment.of(platform.findFragmentById(id));
    }

}
