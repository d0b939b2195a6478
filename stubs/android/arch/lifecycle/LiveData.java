// Stands in for Android Architecture Components (android.arch.lifecycle).
package android.arch.lifecycle;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class LiveData<T> {
    private static final Object NOT_SET = new Object();

    private final Map<Observer<? super T>, Binding> observers = new LinkedHashMap<>();
    private Object data = NOT_SET;
    private int version = -1;

    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        // An observer already present returns quietly here, even under another owner, where the
        // library throws IllegalArgumentException.
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED || observers.containsKey(observer)) {
            return;
        }
        Binding binding = new Binding(owner, observer);
        observers.put(observer, binding);
        owner.getLifecycle().addObserver(binding);
    }

    public void removeObserver(@NonNull Observer<? super T> observer) {
        Binding binding = observers.remove(observer);
        if (binding != null) {
            binding.owner.getLifecycle().removeObserver(binding);
        }
    }

    /**
     * No main-thread check, unlike the library's setValue, which throws when called off it.
     */
    protected void setValue(T value) {
        version++;
        data = value;
        for (Binding binding : new ArrayList<>(observers.values())) {
            binding.deliver();
        }
    }

    @Nullable
    public T getValue() {
        return data == NOT_SET ? null : (T) data;
    }

    private class Binding implements LifecycleObserver {
        final LifecycleOwner owner;
        final Observer<? super T> observer;
        int seen = -1;

        Binding(LifecycleOwner owner, Observer<? super T> observer) {
            this.owner = owner;
            this.observer = observer;
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
        void onStateChanged() {
            if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                removeObserver(observer);
            } else {
                deliver();
            }
        }

        void deliver() {
            if (seen < version && data != NOT_SET && owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                seen = version;
                observer.onChanged((T) data);
            }
        }
    }
}
