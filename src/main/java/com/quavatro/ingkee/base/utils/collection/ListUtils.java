package com.quavatro.ingkee.base.utils.collection;

/**
 * CollectionUtils under the name its callers use.
 */
public class ListUtils extends CollectionUtils {

    /**
     * Not instantiable; all its methods are CollectionUtils' statics.
     */
    private ListUtils() {
    }
}
