package com.quavatro.ingkee.base.utils;

/**
 * The application context holder under the name its callers use; it shares AppContextHolder's state.
 */
public class GlobalContext extends AppContextHolder {
    /**
     * Not instantiable; callers reach the holder only through the static members it inherits.
     */
    private GlobalContext() {
    }
}
