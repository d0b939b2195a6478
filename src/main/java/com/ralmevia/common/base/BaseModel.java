/*
 * Base model carrying an error code and message; isSuccess is true only when dm_error is 0, which
 * is also its default.
 */
package com.ralmevia.common.base;

import com.quavatro.ingkee.base.utils.ProguardKeep;

public class BaseModel implements ProguardKeep {
    public int dm_error;
    public String error_msg;

    public boolean isSuccess() {
        return 0 == this.dm_error;
    }

    public BaseModel() {
    }
}
