/*
 * Response entity whose data field carries one VoiceShareImageInfo used to build a share image.
 */
package com.wellara.assassin.share.entity;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

/**
 * 语音房分享图片信息
 */
public class VoiceShareImageResult extends BaseEntity implements ProguardKeep {

    public VoiceShareImageInfo data;
}
