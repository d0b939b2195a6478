/*
 * Static string helpers: blank and empty checks, int and long parsing that falls back to a
 * default, a test of a char's Unicode block, and random strings drawn from an alphabet with one
 * shared Random.
 */
package com.quavatro.ingkee.base.utils.k;

import android.support.annotation.IntRange;
import android.support.annotation.NonNull;

import java.util.Random;

public class StringUtils {
	protected StringUtils() {
	}

	public static boolean isBlank(final String s) {
		// trim drops leading and trailing characters up to the space code, so "  \t" counts as
		// blank while isEmpty would call it non-empty.
		return s == null || s.trim().length() == 0;
	}

	public static boolean isEmpty(final CharSequence sequence) {
		return sequence == null || sequence.length() == 0;
	}

	public static int parseIntOrDefault(final String s, final int defValue) {
		if (isEmpty(s)) {
			return defValue;
		}
		try {
			// Whitespace-only text passes the isEmpty test but trims to "", which throws like any
			// other bad input. So "  " yields defValue, " 42 " yields 42, and a value past the int
			// range also gives defValue.
			return Integer.parseInt(s.trim());
		} catch (final NumberFormatException e) {
			e.printStackTrace();
			return defValue;
		}
	}

	@SuppressWarnings("unused")
	public static long parseLongOrDefault(final String s, final long defValue) {
		if (isEmpty(s)) {
			return defValue;
		}
		try {
			return Long.parseLong(s.trim());
		} catch (final NumberFormatException e) {
			e.printStackTrace();
			return defValue;
		}
	}

	/**
	 * 通过unicode码判断是否是汉字、全角符号组成的，详细包括： 汉字，日文汉字("CJK Ideographs")，全角标点符号("CJK Punctuations")
	 */
	public static boolean isChinese(final char c) {
		final Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
		// The six blocks include general punctuation and halfwidth/fullwidth forms, so characters
		// such as a fullwidth comma or an em dash return true as well as ideographs.
		return (ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS)
				|| (ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS)
				|| (ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A)
				|| (ub == Character.UnicodeBlock.GENERAL_PUNCTUATION)
				|| (ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION)
				|| (ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS);
	}

	private static final String ALPHABET = "01234567890abcdefghijklmnopqrstuvwxyz";
	private static final Random RANDOM = new Random(System.currentTimeMillis());

	public static @NonNull
	String randomAlphanumeric(@IntRange(from = 1) final int size) {
		return randomFrom(ALPHABET, size);
	}

	public static @NonNull
	String randomFrom(@NonNull String source, @IntRange(from = 1) final int size) {
		StringBuilder builder = new StringBuilder(size);
		for (int i = 0; i < size; ++i) {
			// Each character is picked independently by a uniform index into source. An empty
			// source makes nextInt throw IllegalArgumentException.
			builder.append(source.charAt(RANDOM.nextInt(source.length())));
		}
		return builder.toString();
	}
}
