package com.wellara.assassin.share.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;

/**
 * 语音房分享图信息
 */
public class VoiceShareImageInfo implements ProguardKeep {

    /**
     * 头图
     */
    public String head_url;

    /**
     * 标题文案
     */
    public String title;

    /**
     * 二维码url
     */
    public String qr_code;

    /**
     * 主播背景图，可为空
     */
    public String body_url;
}
