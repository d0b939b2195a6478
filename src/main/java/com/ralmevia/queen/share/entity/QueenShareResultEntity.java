/*
 * Holds a share-info response: the link to share, a type that is "h5" unless the response sets it
 * (the other named value is "voice_img"), config details, a list of share targets in tips and an
 * extra tip string.
 */
package com.ralmevia.queen.share.entity;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

/**
 * Description 分享信息接口返回
 */

public class QueenShareResultEntity extends BaseEntity implements ProguardKeep {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String IMG_TYPE = "voice_img";
    public static final String H5_TYPE = "h5";

    public String share_url;
    public String type = H5_TYPE;
    public ShareConfigInfo info;
    public List<QueenShareInfo> tips;
    public String share_gd_tip;
}
