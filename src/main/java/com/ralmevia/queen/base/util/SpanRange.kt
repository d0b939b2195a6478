package com.ralmevia.queen.base.util

/**
 * A span and the part of a text it covers, as Spannable.setSpan takes them.
 */
class SpanRange(val span: Any, val start: Int, val end: Int, val flag: Int)
