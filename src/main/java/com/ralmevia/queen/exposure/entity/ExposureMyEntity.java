/*
 * Describes the user's own exposure state: topic badge flag, multiplier, description,
 * availability, remaining count and start time, with status flags kept as 0/1 integers.
 */
package com.ralmevia.queen.exposure.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class ExposureMyEntity implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 有话题时，获得红点提示
     */
    public int have_topic;//0无 1有

    /**
     * 曝光倍数
     */
    public int exposure_multiple;

    /**
     * 曝光任务中心的描述
     */
    public String exposure_desc;

    /**
     * 是否可以进行曝光 0 不可以 1可以
     */
    public int exposure_status;

    /**
     * 剩余曝光次数
     */
    public int remain_count;
    public long start_time;

}
