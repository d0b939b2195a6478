/*
 * Boolean test that combines with other tests. The and and or methods short-circuit, so the second
 * predicate runs only when the first does not already decide the result.
 */
package xin.banana.util;

/**
 * 注意区分 ChainablePredicate 和 ChainableFunction<T, Boolean>
 */
public interface ChainablePredicate<T> {

  boolean test(T t);

  default ChainablePredicate<T> and(ChainablePredicate<? super T> other) {
    ObjectUtils.requireNonNull(other);
    ChainablePredicate<T> _self = this;
    return t -> _self.test(t) && other.test(t);
  }

  default ChainablePredicate<T> negate() {
    ChainablePredicate<T> _self = this;
    return t -> !_self.test(t);
  }

  default ChainablePredicate<T> or(ChainablePredicate<? super T> other) {
    ObjectUtils.requireNonNull(other);
    ChainablePredicate<T> _self = this;
    return t -> _self.test(t) || other.test(t);
  }

  static <T> ChainablePredicate<T> isEqual(Object targetRef) {
    // A null target matches only null; otherwise targetRef.equals(object) decides, so a null
    // target is never dereferenced.
    return (null == targetRef)
        ? ObjectUtils::isNull
        : object -> targetRef.equals(object);
  }
}
