// Stands in for the Android Support Library (support-compat).
package android.support.v4.util;

import android.util.SparseArray;

/**
 * Extends SparseArray here; the library class does not.
 */
public class SparseArrayCompat<E> extends SparseArray<E> {
}
