/*
 * Holds two public final references. Equality compares element values and also requires the exact
 * runtime class, so a subclass instance never equals a plain Pair2.
 */
package xin.banana.util;

public class Pair2<T1, T2> {

  public final T1 first;
  public final T2 second;

  public Pair2(T1 first, T2 second) {
    this.first = first;
    this.second = second;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }
    Pair2<?, ?> pair2 = (Pair2<?, ?>) obj;
    return ObjectUtils.areEqual(first, pair2.first)
        && ObjectUtils.areEqual(second, pair2.second);
  }

  @Override
  public int hashCode() {
    // XOR of the two hashes: swapped pairs such as (1,2) and (2,1) share a hash, and (x,x) hashes
    // to 0.
    return ObjectUtils.hashOf(first) ^ ObjectUtils.hashOf(second);
  }

  @Override
  public String toString() {
    return "Tuple2{" +
        "first=" + first +
        ", second=" + second +
        '}';
  }
}
