/*
 * Declares a single-method function mapping a value of type P to one of type R.
 */
package com.wellara.conn.core.util;

public interface Transformer<P, R> {

  R apply(P t);
}
