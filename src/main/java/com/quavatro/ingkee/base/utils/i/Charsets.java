/*
 * Holds a shared UTF-8 Charset and one shared zero-length char array.
 */
package com.quavatro.ingkee.base.utils.i;

import java.nio.charset.Charset;

public class Charsets {
	private Charsets() {
	}

	public static final Charset UTF_8 = Charset.forName("UTF-8");

	public static final char[] EMPTY_CHARS = new char[0];
}
