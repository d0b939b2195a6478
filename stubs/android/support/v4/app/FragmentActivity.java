// Stands in for the Android Support Library (support-fragment): fragments run on the platform's android.app.Fragment machinery.
package android.support.v4.app;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class FragmentActivity extends Activity implements LifecycleOwner {
    private final LifecycleRegistry lifecycle = new LifecycleRegistry(this);

    public FragmentActivity() {
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityPostCreated(Activity activity, Bundle savedInstanceState) {
                lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
            }

            @Override
            public void onActivityPostStarted(Activity activity) {
                lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START);
            }

            @Override
            public void onActivityPostResumed(Activity activity) {
                lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
            }

            @Override
            public void onActivityPrePaused(Activity activity) {
                lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
            }

            @Override
            public void onActivityPreStopped(Activity activity) {
                lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
            }

            @Override
            public void onActivityPreDestroyed(Activity activity) {
                lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
            }

            public void onActivityCreated(Activity a, Bundle b) {}
            public void onActivityStarted(Activity a) {}
            public void onActivityResumed(Activity a) {}
            public void onActivityPaused(Activity a) {}
            public void onActivityStopped(Activity a) {}
            public void onActivitySaveInstanceState(Activity a, Bundle b) {}
            public void onActivityDestroyed(Activity a) {}
        });
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    public FragmentManager getSupportFragmentManager() {
        // A new wrapper on every call, unlike the support library, which returns one
        // FragmentManager per activity.
        return new FragmentManager(getFragmentManager());
    }

    // A <fragment> tag of the content view: the support fragment named by its class is added through the fragment
    // manager under the tag's id, into a container that carries that id; its view is put there as the activity's
    // fragments get their views.
    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        if (!"fragment".equals(name)) {
            return super.onCreateView(parent, name, context, attrs);
        }
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.name, android.R.attr.id, android.R.attr.tag});
        // Only android:id is used here; the support library also falls back to the tag and the
        // parent's id, and throws when all are missing.
        int id = a.getResourceId(1, View.NO_ID);
        String className = attrs.getAttributeValue(null, "class");
        if (className == null) {
            className = a.getString(0);
        }
        String tag = a.getString(2);
        a.recycle();
        Fragment fragment = getSupportFragmentManager().findFragmentById(id);
        if (fragment == null) {
            try {
                fragment = (Fragment) context.getClassLoader().loadClass(className).getConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Unable to instantiate fragment " + className, e);
            }
            getFragmentManager().beginTransaction().add(id, fragment.host, tag).commitNow();
        }
        FrameLayout container = new FrameLayout(context);
        container.setId(id);
        return container;
    }
}
