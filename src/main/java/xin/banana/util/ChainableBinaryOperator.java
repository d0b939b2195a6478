/*
 * Two-argument function over a single type. Its factories pick the smaller or larger argument by a
 * comparator, and on a tie both return the first argument.
 */
package xin.banana.util;

import java.util.Comparator;

public interface ChainableBinaryOperator<T> extends ChainableBiFunction<T, T, T> {

  static <T> ChainableBinaryOperator<T> minBy(Comparator<? super T> comparator) {
    ObjectUtils.requireNonNull(comparator);
    return (t, u) -> comparator.compare(t, u) > 0 ? u : t;
  }

  static <T> ChainableBinaryOperator<T> maxBy(Comparator<? super T> comparator) {
    ObjectUtils.requireNonNull(comparator);
    return (t, u) -> comparator.compare(t, u) < 0 ? u : t;
  }
}
