/*
 * Holds three public final references. Equality compares element values and requires the exact
 * runtime class, and the hash XORs the three element hashes.
 */
package xin.banana.util;

public class Triple<T1, T2, T3> {

  public final T1 first;
  public final T2 second;
  public final T3 third;

  public Triple(T1 first, T2 second, T3 third) {
    this.first = first;
    this.second = second;
    this.third = third;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }
    Triple<?, ?, ?> triple = (Triple<?, ?, ?>) obj;
    return ObjectUtils.areEqual(first, triple.first)
        && ObjectUtils.areEqual(second, triple.second)
        && ObjectUtils.areEqual(third, triple.third);
  }

  @Override
  public int hashCode() {
    // XOR ignores order, so (1,2,3) and (3,2,1) both hash to 0; two equal elements cancel, so
    // (5,5,7) hashes like 7.
    return ObjectUtils.hashOf(first) ^ ObjectUtils.hashOf(second) ^ ObjectUtils.hashOf(third);
  }

  @Override
  public String toString() {
    return "Tuple3{" +
        "first=" + first +
        ", second=" + second +
        ", third=" + third +
        '}';
  }
}
