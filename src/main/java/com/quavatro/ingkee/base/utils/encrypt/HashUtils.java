package com.quavatro.ingkee.base.utils.encrypt;

import com.quavatro.ingkee.base.utils.digest.DigestUtils;

/**
 * DigestUtils (MD5) under the name its callers use.
 */
public class HashUtils extends DigestUtils {

    /**
     * Not instantiable; the class only gives DigestUtils this name.
     */
    private HashUtils() {
    }
}
