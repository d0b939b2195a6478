/*
 * Byte-count constants in steps of 1024, plus one shared zero-length byte array.
 */
package com.quavatro.ingkee.base.utils.i;

/** 定义了一些常用的字节数 */
public class ByteSizes {
	private ByteSizes() {
	}

	public static final int KB = 1024;
	public static final int MB = KB * 1024;
	public static final int GB = MB * 1024;

	public static final byte[] EMPTY_BYTES = new byte[0];
}
