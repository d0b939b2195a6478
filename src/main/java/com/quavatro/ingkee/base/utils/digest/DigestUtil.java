package com.quavatro.ingkee.base.utils.digest;

/**
 * DigestUtils (MD5) under the name its callers use.
 */
public class DigestUtil extends DigestUtils {

    /**
     * Not instantiable; use DigestUtils' static methods through this name.
     */
    private DigestUtil() {
    }
}
