/*
 * Details of one visit record: item and score ids, access time, read state and times.
 */
package com.ralmevia.queen.vip.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;

public class WatchMeInfoEntity implements ProguardKeep{
    public int item_id;
    public String access_time;
    public int is_read;
    public int score_id;
    public String times;
}
