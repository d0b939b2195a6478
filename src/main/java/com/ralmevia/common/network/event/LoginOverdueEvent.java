/*
 * Event with no payload, posted on the default EventBus when a response reports error code 604.
 */
package com.ralmevia.common.network.event;

import com.quavatro.ingkee.base.utils.ProguardKeep;

public class LoginOverdueEvent implements ProguardKeep {
}
