/*
 * One-argument function that chains with others: compose runs before first, andThen runs after
 * last, and each passes one function's result to the other. identity returns its input unchanged.
 */
package xin.banana.util;

/**
 * 接口继承添加 andThen, compose, indentity
 */
public interface ChainableFunction<T, R> {

  R apply(T t);

  default <V> ChainableFunction<V, R> compose(ChainableFunction<? super V, ? extends T> before) {
    ObjectUtils.requireNonNull(before);
    ChainableFunction<T, R> _self = this;
    // f.compose(g).apply(x) computes f(g(x)).
    return t -> _self.apply(before.apply(t));
  }

  default <V> ChainableFunction<T, V> andThen(ChainableFunction<? super R, ? extends V> after) {
    ObjectUtils.requireNonNull(after);
    ChainableFunction<T, R> _self = this;
    return t -> after.apply(_self.apply(t));
  }

  static <T> ChainableFunction<T, T> identity() {
    return t -> t;
  }


}
