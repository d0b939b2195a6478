// Stands in for Android Architecture Components (android.arch.lifecycle).
package android.arch.lifecycle;

public abstract class ViewModel {
}
