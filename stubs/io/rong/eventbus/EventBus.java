// Stand-in for RongCloud's io.rong.eventbus.EventBus (greenrobot EventBus 2 style): subscribers are public one-argument
// methods named onEvent (posting thread), onEventMainThread, onEventBackgroundThread or onEventAsync.
package io.rong.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EventBus {
    private static final EventBus DEFAULT = new EventBus();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool();
    private final Map<Object, List<Method>> subscribers = new LinkedHashMap<>();

    public static EventBus getDefault() {
        return DEFAULT;
    }

    /**
     * Unlike EventBus, registering twice or with no onEvent method does not throw here.
     */
    public void register(Object subscriber) {
        List<Method> methods = new ArrayList<>();
        for (Method m : subscriber.getClass().getMethods()) {
            if (m.getName().startsWith("onEvent") && m.getParameterTypes().length == 1 && !Modifier.isStatic(m.getModifiers())) {
                methods.add(m);
            }
        }
        synchronized (subscribers) {
            subscribers.put(subscriber, methods);
        }
    }

    public boolean isRegistered(Object subscriber) {
        synchronized (subscribers) {
            return subscribers.containsKey(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        synchronized (subscribers) {
            subscribers.remove(subscriber);
        }
    }

    public void post(Object event) {
        List<Map.Entry<Object, List<Method>>> snapshot;
        synchronized (subscribers) {
            snapshot = new ArrayList<>(subscribers.entrySet());
        }
        boolean onMain = Looper.myLooper() == Looper.getMainLooper();
        for (Map.Entry<Object, List<Method>> e : snapshot) {
            for (Method m : e.getValue()) {
                if (!m.getParameterTypes()[0].isInstance(event)) continue;
                Runnable call = () -> invoke(e.getKey(), m, event);
                switch (m.getName()) {
                    case "onEvent": call.run(); break;
                    case "onEventMainThread": if (onMain) call.run(); else MAIN.post(call); break;
                    // Background calls here may run in parallel; EventBus runs them one at a time.
                    case "onEventBackgroundThread": if (onMain) BACKGROUND.execute(call); else call.run(); break;
                    case "onEventAsync": BACKGROUND.execute(call); break;
                    default: break;
                }
            }
        }
    }

    private void invoke(Object subscriber, Method m, Object event) {
        if (!isRegistered(subscriber)) return;
        try {
            m.invoke(subscriber, event);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            if (cause instanceof Error) throw (Error) cause;
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
