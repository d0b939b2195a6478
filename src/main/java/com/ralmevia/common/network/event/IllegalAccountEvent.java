/*
 * Event carrying a server error message, posted on the EventBus when a response reports error code
 * 700.
 */
package com.ralmevia.common.network.event;

import com.quavatro.ingkee.base.utils.ProguardKeep;

public class IllegalAccountEvent implements ProguardKeep {
    public String err_msg;

    public IllegalAccountEvent(final String err_msg) {
        this.err_msg = err_msg;
    }
}
