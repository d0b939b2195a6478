/*
 * Builds comparators that order objects by a key that a ChainableFunction takes from each object.
 * Boxed numeric keys are compared with their wrapper's compare method, and string keys are
 * compared lexicographically, either exactly or ignoring case.
 */
package xin.banana.ops;

import java.util.Comparator;

import xin.banana.util.ChainableFunction;
import xin.banana.util.ObjectUtils;

/**
 * Primitive callers like comparingInt comparingLong comparingDouble comparingString
 *
 *
 */
public class KeyComparators {

  private KeyComparators() {
  }

  // boxes
  public static <T> Comparator<T> comparingInt(ChainableFunction<T, Integer> keyExtractor) {
    // The extractor is checked once here, so a null one fails when the comparator is created
    // rather than on the first comparison.
    ObjectUtils.requireNonNull(keyExtractor);
    return (c1, c2) -> {
      Integer ki1 = keyExtractor.apply(c1);
      Integer ki2 = keyExtractor.apply(c2);
      // Both keys unbox here, so a null key throws NullPointerException; Integer.compare avoids
      // the overflow that subtracting keys could hit.
      return Integer.compare(ki1, ki2);
    };
  }

  // boxes
  public static <T> Comparator<T> comparingLong(ChainableFunction<T, Long> keyExtractor) {
    ObjectUtils.requireNonNull(keyExtractor);
    return (c1, c2) -> {
      Long ki1 = keyExtractor.apply(c1);
      Long ki2 = keyExtractor.apply(c2);
      return Long.compare(ki1, ki2);
    };
  }

  // boxes
  public static <T> Comparator<T> comparingFloat(ChainableFunction<T, Float> keyExtractor) {
    ObjectUtils.requireNonNull(keyExtractor);
    return (c1, c2) -> {
      Float ki1 = keyExtractor.apply(c1);
      Float ki2 = keyExtractor.apply(c2);
      // Float.compare orders NaN above every other value and -0.0 below 0.0, so sorting stays
      // consistent where == would not.
      return Float.compare(ki1, ki2);
    };
  }

  // boxes
  public static <T> Comparator<T> comparingDouble(ChainableFunction<T, Double> keyExtractor) {
    ObjectUtils.requireNonNull(keyExtractor);
    return (c1, c2) -> {
      Double ki1 = keyExtractor.apply(c1);
      Double ki2 = keyExtractor.apply(c2);
      return Double.compare(ki1, ki2);
    };
  }

  public static <T> Comparator<T> comparingString(ChainableFunction<T, String> keyExtractor) {
    ObjectUtils.requireNonNull(keyExtractor);
    return (c1, c2) -> {
      String ki1 = keyExtractor.apply(c1);
      String ki2 = keyExtractor.apply(c2);
      // Compares by UTF-16 code units, so "B" sorts before "a"; a null key throws.
      return ki1.compareTo(ki2);
    };
  }

  public static <T> Comparator<T> comparingStringIgnoreCase(ChainableFunction<T, String> keyExtractor) {
    ObjectUtils.requireNonNull(keyExtractor);
    return (c1, c2) -> {
      String ki1 = keyExtractor.apply(c1);
      String ki2 = keyExtractor.apply(c2);
      // Case is folded per character, so "apple" and "APPLE" compare as 0.
      return ki1.compareToIgnoreCase(ki2);
    };
  }

}
