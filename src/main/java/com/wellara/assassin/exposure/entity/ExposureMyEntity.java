/*
 * Field holder for exposure state, used as the data payload of both ExposureMyResult and
 * ExposureSuccessResult.
 */
package com.wellara.assassin.exposure.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;

public class ExposureMyEntity implements ProguardKeep {
    public int exposure_status;
    //剩余次数
    public int remain_count;
    public int exposure_multiple;
    //是否开启话题
    public int have_topic;
    //开始时间
    public long start_time;
    public String exposure_desc;
}
