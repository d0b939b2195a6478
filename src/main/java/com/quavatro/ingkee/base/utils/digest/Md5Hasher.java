package com.quavatro.ingkee.base.utils.digest;

/**
 * DigestUtils (MD5) under the name its callers use.
 */
public class Md5Hasher extends DigestUtils {

    /**
     * Not instantiable; the class only gives DigestUtils this name.
     */
    private Md5Hasher() {
    }
}
