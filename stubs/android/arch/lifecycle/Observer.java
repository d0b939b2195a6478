// Stands in for Android Architecture Components (android.arch.lifecycle).
package android.arch.lifecycle;

import android.support.annotation.Nullable;

public interface Observer<T> {
    void onChanged(@Nullable T t);
}
