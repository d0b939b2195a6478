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

    public List<Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<>();
        for (android.app.Fragment f : platform.getFragments()) {
            if (Fragment.of(f) != null) {
                fragments.add(Fragment.of(f));
            }
        }
        return fragments;
    }

    public boolean executePendingTransactions() {
        return platform.executePendingTransactions();
    }

    public void popBackStack() {
        platform.popBackStack();
    }

    public boolean popBackStackImmediate() {
        return platform.popBackStackImmediate();
    }

    public int getBackStackEntryCount() {
        return platform.getBackStackEntryCount();
    }

    public boolean isDestroyed() {
        return platform.isDestroyed();
    }

    public boolean isStateSaved() {
        return platform.isStateSaved();
    }
}
