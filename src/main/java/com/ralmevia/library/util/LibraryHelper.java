package com.ralmevia.library.util;

/**
 * Holder type the app's lifecycle dispatcher declares for the library's setup; the library needs no
 * state of its own.
 */
public final class LibraryHelper {

    /**
     * The private constructor means no instance is made from outside the class.
     */
    private LibraryHelper() {
    }
}
