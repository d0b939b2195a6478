/*
 * Two-argument consumer whose andThen passes the same pair to this consumer first and then to
 * next.
 */
package xin.banana.util;

public interface ChainableBiConsumer<T, U> {

  void accept(T t, U u);

  default ChainableBiConsumer<T, U> andThen(ChainableBiConsumer<? super T, ? super U> next) {
    ObjectUtils.requireNonNull(next);
    ChainableBiConsumer<T, U> _self = this;
    return (t, u) -> {
      _self.accept(t, u);
      next.accept(t, u);
    };
  }
}
