/*
 * Static null-aware helpers for equality, hashing and strings, plus checks that throw
 * NullPointerException, AssertionError or IllegalArgumentException when a condition fails. The
 * constructor throws, so no instance can exist.
 */
package xin.banana.util;

import java.util.Comparator;

public final class ObjectUtils {

  private ObjectUtils() {
    throw new AssertionError("No java.util.Objects instances for you!");
  }

  public static boolean areEqual(Object a, Object b) {
    // Two nulls are equal, and equals is never called on a null a.
    return (a == b) || (a != null && a.equals(b));
  }

  public static int hashOf(Object o) {
    // A null hashes to 0, consistent with areEqual, so equal values share a hash.
    return (o != null) ? o.hashCode() : 0;
  }

  public static String stringOf(Object o) {
    // String.valueOf turns null into "null", while stringOrDefault returns the given default
    // instead.
    return String.valueOf(o);
  }

  public static String stringOrDefault(Object o, String orDefaultName) {
    return (o != null) ? o.toString() : orDefaultName;
  }

  public static <T> int compareWith(T a, T b, Comparator<? super T> c) {
    // The same reference, including two nulls, returns 0 without calling the comparator.
    return (a == b) ? 0 : c.compare(a, b);
  }

  public static <T> T requireNonNull(T b) {
    if (b == null) {
      throw new NullPointerException();
    }
    return b;
  }

  public static <T> T requireNonNullMessage(T b, String s) {
    if (b == null) {
      throw new NullPointerException(s);
    }
    return b;
  }

  public static <T> T requireNonNullLazy(T obj, ValueSupplier<String> messageSupplier) {
    if (obj == null) {
      // The message is built only when the check fails, so an expensive message costs nothing on
      // success.
      throw new NullPointerException(messageSupplier.get());
    }
    return obj;
  }

  public static void checkTrueMessage(boolean expected, String message) {
    if (!expected) {
      throw new AssertionError(message);
    }
  }

  public static void checkTrue(boolean expected) {
    if (!expected) {
      throw new AssertionError();
    }
  }

  public static void checkArgument(boolean expected) {
    if (!expected) {
      throw new IllegalArgumentException();
    }
  }

  public static void checkArgumentMessage(boolean expected, String message) {
    if (!expected) {
      throw new IllegalArgumentException(message);
    }
  }

  public static boolean isNull(Object obj) {
    return obj == null;
  }

  public static boolean nonNull(Object obj) {
    return obj != null;
  }
}
