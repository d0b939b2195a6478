package com.quavatro.ingkee.base.utils.text;

import com.quavatro.ingkee.base.utils.k.StringUtils;

/**
 * The project's StringUtils under the name its callers use.
 */
public class TextUtil extends StringUtils {

    /**
     * Not instantiable; the class only gives StringUtils this name.
     */
    private TextUtil() {
    }
}
