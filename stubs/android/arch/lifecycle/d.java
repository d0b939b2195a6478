// Stands in for Android Architecture Components (android.arch.lifecycle).
package android.arch.lifecycle;

// The short name two contracts extend: an observer whose @OnLifecycleEvent methods are dispatched.
public interface d extends LifecycleObserver {
}
