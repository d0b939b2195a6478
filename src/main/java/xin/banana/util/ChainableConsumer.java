/*
 * Single-argument consumer whose andThen runs this consumer and then after on the same value.
 */
package xin.banana.util;

public interface ChainableConsumer<T> {

  void accept(T t);

  default ChainableConsumer<T> andThen(ChainableConsumer<? super T> after) {
    ObjectUtils.requireNonNull(after);
    ChainableConsumer<T> _self = this;
    return t -> {
      _self.accept(t);
      after.accept(t);
    };
  }
}
