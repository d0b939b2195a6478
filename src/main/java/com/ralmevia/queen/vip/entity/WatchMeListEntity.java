/*
 * One page of visit items together with an integer seq_id.
 */
package com.ralmevia.queen.vip.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.List;

public class WatchMeListEntity implements ProguardKeep{
    public int seq_id;
    public List<WatchMeItemEntity> watch_list;
}
