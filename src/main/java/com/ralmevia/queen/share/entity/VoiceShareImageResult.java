/*
 * Response wrapper for the share poster; its content sits in data as a VoiceShareImageInfo,
 * alongside the fields of BaseEntity.
 */
package com.ralmevia.queen.share.entity;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * description
 * 分享海报
 */

public class VoiceShareImageResult extends BaseEntity implements ProguardKeep {

    public static ChangeQuickRedirect changeQuickRedirect;

    public VoiceShareImageInfo data;
}
