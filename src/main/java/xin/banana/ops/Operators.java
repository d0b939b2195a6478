/*
 * Static helpers for use as method references: primitive arithmetic, plus Number predicates that
 * convert both the tested value and a fixed bound to double before comparing.
 */
package xin.banana.ops;

import xin.banana.util.ChainablePredicate;

public class Operators {

  private Operators() {
  }

  public static String concatStrings(String a, String b) {
    return a + b;
  }

  public static <T extends Number> ChainablePredicate<Number> greaterThan(T number) {
    // Both sides convert through doubleValue, so Integer 3 and Double 3.0 compare equal, and
    // Double.compare ranks NaN above every number.
    return e -> (Double.compare(e.doubleValue(), number.doubleValue()) > 0);
  }

  public static <T extends Number> ChainablePredicate<Number> lessThan(T number) {
    return e -> (Double.compare(e.doubleValue(), number.doubleValue()) < 0);
  }

  public static <T extends Number> ChainablePredicate<Number> equalTo(T number) {
    // Uses Double.compare rather than ==, so NaN equals NaN here and -0.0 does not equal 0.0.
    return e -> (Double.compare(e.doubleValue(), number.doubleValue()) == 0);
  }

  public static <T extends Number> ChainablePredicate<Number> lessThanOrEqual(T number) {
    return e -> (Double.compare(e.doubleValue(), number.doubleValue()) <= 0);
  }

  public static <T extends Number> ChainablePredicate<Number> greaterThanOrEqual(T number) {
    return e -> (Double.compare(e.doubleValue(), number.doubleValue()) >= 0);
  }

  public static int increment(int a) {
    // Wraps on overflow: increment(Integer.MAX_VALUE) returns Integer.MIN_VALUE.
    return a + 1;
  }

  public static int decrement(int a) {
    return a - 1;
  }

  public static double addDouble(double a, double b) {
    return a + b;
  }

  public static float addFloat(float a, float b) {
    return a + b;
  }

  public static int addInt(int a, int b) {
    return a + b;
  }

  public static long addLong(long a, long b) {
    return a + b;
  }

  public static long incrementLong(long a) {
    return a + 1L;
  }

  public static long decrementLong(long a) {
    return a - 1L;
  }
}
