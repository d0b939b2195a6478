// Stands in for Android Architecture Components (android.arch.lifecycle).
package android.arch.lifecycle;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LifecycleRegistry extends Lifecycle {
    private final LifecycleOwner owner;
    private final Map<LifecycleObserver, State> observers = new LinkedHashMap<>();
    private State state = State.INITIALIZED;

    public LifecycleRegistry(LifecycleOwner owner) {
        this.owner = owner;
    }

    @Override
    public void addObserver(LifecycleObserver observer) {
        if (observer == null || observers.containsKey(observer)) {
            return;
        }
        State initial = state == State.DESTROYED ? State.DESTROYED : State.INITIALIZED;
        observers.put(observer, initial);
        sync(observer, initial);
    }

    @Override
    public void removeObserver(LifecycleObserver observer) {
        observers.remove(observer);
    }

    @Override
    public State getCurrentState() {
        return state;
    }

    public void handleLifecycleEvent(Event event) {
        // An ON_ANY event gives DESTROYED in this stub, unlike the library's registry, which
        // throws IllegalArgumentException for it.
        state = stateAfter(event);
        for (LifecycleObserver observer : new ArrayList<>(observers.keySet())) {
            State at = observers.get(observer);
            if (at != null) {
                sync(observer, at);
            }
        }
    }

    private void sync(LifecycleObserver observer, State at) {
        while (at != state && observers.containsKey(observer)) {
            Event event = at.compareTo(state) < 0 ? upEvent(at) : downEvent(at);
            at = stateAfter(event);
            observers.put(observer, at);
            dispatch(observer, event);
        }
    }

    private static State stateAfter(Event event) {
        switch (event) {
            case ON_CREATE:
            case ON_STOP:
                return State.CREATED;
            case ON_START:
            case ON_PAUSE:
                return State.STARTED;
            case ON_RESUME:
                return State.RESUMED;
            default:
                return State.DESTROYED;
        }
    }

    private static Event upEvent(State state) {
        return state == State.INITIALIZED || state == State.DESTROYED ? Event.ON_CREATE
                : state == State.CREATED ? Event.ON_START : Event.ON_RESUME;
    }

    private static Event downEvent(State state) {
        return state == State.RESUMED ? Event.ON_PAUSE : state == State.STARTED ? Event.ON_STOP : Event.ON_DESTROY;
    }

    private void dispatch(LifecycleObserver observer, Event event) {
        if (observer instanceof DefaultLifecycleObserver) {
            DefaultLifecycleObserver o = (DefaultLifecycleObserver) observer;
            switch (event) {
                case ON_CREATE: o.onCreate(owner); break;
                case ON_START: o.onStart(owner); break;
                case ON_RESUME: o.onResume(owner); break;
                case ON_PAUSE: o.onPause(owner); break;
                case ON_STOP: o.onStop(owner); break;
                default: o.onDestroy(owner); break;
            }
        }
        for (Method method : annotatedMethods(observer.getClass())) {
            Event wanted = method.getAnnotation(OnLifecycleEvent.class).value();
            if (wanted != event && wanted != Event.ON_ANY) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            Object[] args = types.length == 0 ? new Object[0] : types.length == 1 ? new Object[]{owner} : new Object[]{owner, event};
            try {
                method.invoke(observer, args);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                // A RuntimeException from an observer method is rethrown as it is here, while the
                // library's reflective call wraps it in a new RuntimeException.
                throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
            }
        }
    }

    private static final Map<Class<?>, List<Method>> METHODS = new LinkedHashMap<>();

    private static synchronized List<Method> annotatedMethods(Class<?> type) {
        List<Method> methods = METHODS.get(type);
        if (methods == null) {
            methods = new ArrayList<>();
            collect(type, methods, new ArrayList<>());
            METHODS.put(type, methods);
        }
        return methods;
    }

    private static void collect(Class<?> c, List<Method> methods, List<String> seen) {
        if (c == null || c == Object.class) {
            return;
        }
        for (Method method : c.getDeclaredMethods()) {
            String key = method.getName() + Arrays.toString(method.getParameterTypes());
            if (method.isAnnotationPresent(OnLifecycleEvent.class) && !seen.contains(key)) {
                seen.add(key);
                method.setAccessible(true);
                methods.add(method);
            }
        }
        collect(c.getSuperclass(), methods, seen);
        for (Class<?> i : c.getInterfaces()) {
            collect(i, methods, seen);
        }
    }
}
