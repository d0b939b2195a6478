/*
 * Response entity for share data: a list of per-platform share entries, a type string, config
 * info, a share link and tip text.
 */
package com.wellara.assassin.share.entity;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.List;

public class QueenShareResultEntity extends BaseEntity implements ProguardKeep {


    public static final String IMG_TYPE = "voice_img";
    public static final String H5_TYPE = "h5";

    public List<QueenShareInfo> tips;
    /**
     * Holds H5_TYPE unless the response sets another value such as IMG_TYPE.
     */
    public String type = H5_TYPE;
    public ShareConfigInfo info;

    public String share_url;

    public String share_gd_tip;
}
