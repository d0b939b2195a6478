/*
 * Wraps a supplier so that its first non-null result is cached and returned by later calls without
 * calling the supplier again.
 */
package xin.banana.util;

public class Lazy {

  private Lazy() {
  }

  public static <T> ValueSupplier<T> memoize(ValueSupplier<? extends T> supplier) {
    ObjectUtils.requireNonNull(supplier);
    return new ValueSupplier<T>() {

      private T value;
      final Object lock = new Object();

      @Override
      public T get() {
        synchronized (lock) {
          // A null check cannot tell "not yet computed" from a null result, so a supplier
          // returning null is called again on each get.
          if (value == null) {
            value = supplier.get();
          }
          return value;
        }
      }
    };
  }
}
