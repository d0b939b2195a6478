/*
 * Minimal record of a user id and a times string.
 */
package com.ralmevia.queen.vip.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;

public class WatchMeTrackEntity implements ProguardKeep{
    public int uid;
    public String times;
}
