/*
 * Pairs one visit record with the visiting user's profile.
 */
package com.ralmevia.queen.vip.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;

public class WatchMeItemEntity implements ProguardKeep{
    public WatchMeInfoEntity watch_info;
    public WatchMeUserEntity user_info;
}
