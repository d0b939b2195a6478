/*
 * Function from a type to the same type, with an identity factory.
 */
package xin.banana.util;

public interface ChainableUnaryOperator<T> extends ChainableFunction<T, T> {

  static <T> ChainableUnaryOperator<T> identity2() {
    return t -> t;
  }
}
