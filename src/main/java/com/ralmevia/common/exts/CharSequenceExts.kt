/*
 * Null-tolerant String helpers that run a block only on non-empty or non-blank text, and measure
 * or trim text by its GBK byte count.
 */
package com.ralmevia.common.exts

inline fun String?.notEmptyThen(action: (String) -> Unit) {
    this?.takeIf { this.isNotEmpty() }?.let {
        action(this)
    }
}

inline fun String?.notBlankThen(action: (String) -> Unit) {
    this?.takeIf { this.isNotBlank() }?.let {
        action(this)
    }
}

fun String?.getLengthByGbk(): Int {

    var len = 0

    if (this != null && count() != 0) {
        len = toByteArray(charset("GBK")).size
    }
    return len
}

/**
 * Drops one trailing character per pass until the GBK size fits, so "ab中" (4 bytes) with maxLength
 * 3 becomes "ab".
 */
fun clipChinese(srcStr: String, maxLength: Int): String {
    var clipped = srcStr
    while (true) {
        if (clipped.getLengthByGbk() > maxLength) {
            clipped = clipped.substring(0, clipped.length - 1)
        } else {
            break
        }
    }
    return clipped
}
