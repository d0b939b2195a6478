/*
 * Null-tolerant collection helpers, including an insert that appends instead of throwing on a bad
 * index.
 */
package com.ralmevia.common.exts

fun <T> Collection<T>?.nullOrEmpty(): Boolean {
    return this == null || this.isEmpty()
}

inline fun <T> List<T>?.notEmptyThen(action: (List<T>) -> Unit) {
    this?.takeIf { !this.nullOrEmpty() }?.let {
        action(this)
    }
}

fun <T> MutableList<T>.insert(index : Int, element : T) {
    val size = this.size
    // An index outside 0 until size appends, so on a 3-element list an index of 3, 5 or -1 adds at
    // the end.
    if (index < 0 || size <= index) this.add(element) else this.add(index, element)
}
