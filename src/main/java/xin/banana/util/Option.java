/*
 * Holds either one non-null value or nothing, with one shared empty instance. The of and
 * ofNullable factories create an Option, and map, flatMap and filter derive another without
 * changing this one. get and the orElse methods extract the value.
 */
package xin.banana.util;

import java.util.NoSuchElementException;

public final class Option<T> {

  /**
   * Every empty() call returns this instance; the unchecked cast is sound because it holds no
   * value of any type.
   */
  private static final Option<?> EMPTY = new Option<>();

  private final T value;

  private Option() {
    value = null;
  }

  public static<T> Option<T> empty() {
    @SuppressWarnings("unchecked")
    Option<T> none = (Option<T>) EMPTY;
    return none;
  }

  private Option(T value) {
    // of(null) throws here; ofNullable gives empty instead.
    this.value = ObjectUtils.requireNonNull(value);
  }

  public static <T> Option<T> of(T value) {
    return new Option<>(value);
  }

  public static <T> Option<T> ofNullable(T value) {
    return value == null ? empty() : of(value);
  }

  public T get() {
    T val = value;
    if (val == null) {
      throw new NoSuchElementException("No value present");
    }
    return val;
  }

  public boolean isPresent() {
    return value != null;
  }

  public void ifPresent(ChainableConsumer<? super T> action) {
    T val = value;
    if (val != null) {
      action.accept(val);
    }
  }

  public Option<T> filter(ChainablePredicate<? super T> predicate) {
    ObjectUtils.requireNonNull(predicate);
    if (!isPresent()) {
      return this;
    }
    // Returns this same instance when the value passes, not a copy.
    return predicate.test(value) ? this : empty();
  }

  public <U> Option<U> map(ChainableFunction<? super T, ? extends U> mapper) {
    ObjectUtils.requireNonNull(mapper);
    if (!isPresent()) {
      return empty();
    }
    // A null mapper result becomes empty; for example, mapping "a" to null gives empty.
    return Option.ofNullable(mapper.apply(value));
  }

  public <U> Option<U> flatMap(ChainableFunction<? super T, Option<U>> mapper) {
    ObjectUtils.requireNonNull(mapper);
    if (!isPresent()) {
      return empty();
    }
    // The mapper's Option is returned as is; a null one throws instead of becoming empty.
    return ObjectUtils.requireNonNull(mapper.apply(value));
  }

  public T orElse(T other) {
    return value != null ? value : other;
  }

  public T orElseGet(ValueSupplier<? extends T> other) {
    // The supplier runs only when empty, unlike orElse, whose argument is always evaluated by the
    // caller.
    return value == null ? other.get() : value;
  }

  public <X extends Throwable> T orElseThrow(ValueSupplier<? extends X> exceptionSupplier) throws X {
    T val = value;
    if (val == null) {
      throw exceptionSupplier.get();
    }
    return val;
  }


  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof Option)) {
      return false;
    }

    Option<?> other = (Option<?>) obj;
    // Compares the held values, so any two empty Options are equal.
    return ObjectUtils.areEqual(value, other.value);
  }

  @Override
  public int hashCode() {
    return ObjectUtils.hashOf(value);
  }

  @Override
  public String toString() {
    String s = "Optional.empty";
    if (value != null) {
      s = String.format("Optional[%s]",value);
    }
    return s;
  }
}
