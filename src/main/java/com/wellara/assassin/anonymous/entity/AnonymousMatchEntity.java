/*
 * Payload of a match request response, holding only a task id.
 */
package com.wellara.assassin.anonymous.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;

public class AnonymousMatchEntity implements ProguardKeep {
    public long task_id;
}
