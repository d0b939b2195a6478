/*
 * Zero-argument source of a value, used here for lazy defaults, error messages and caching.
 */
package xin.banana.util;

public interface ValueSupplier<T> {

  T get();
}
