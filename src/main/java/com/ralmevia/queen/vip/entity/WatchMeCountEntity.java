/*
 * Response carrying read_flag and total counters; the nested data class is non-static, so each
 * instance belongs to an enclosing entity.
 */
package com.ralmevia.queen.vip.entity;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

public class WatchMeCountEntity extends BaseEntity implements ProguardKeep {
    public WatchMeCountDataEntity data;

    public class WatchMeCountDataEntity implements ProguardKeep{
        public int read_flag;
        public int total;
    }
}
