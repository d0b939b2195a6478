/*
 * Two-argument function whose andThen feeds this function's result into a one-argument function,
 * giving a new two-argument function.
 */
package xin.banana.util;

public interface ChainableBiFunction<T, U, R> {

  R apply(T t, U u);

  default <V> ChainableBiFunction<T, U, V> andThen(ChainableFunction<? super R, ? extends V> after) {
    ObjectUtils.requireNonNull(after);
    ChainableBiFunction<T, U, R> _self = this;
    return (t, u) -> after.apply(_self.apply(t, u));
  }
}
