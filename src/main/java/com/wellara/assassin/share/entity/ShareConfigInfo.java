/*
 * Carries share configuration: a QR code image address, an invitation code and an integer image
 * type.
 */
package com.wellara.assassin.share.entity;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

public class ShareConfigInfo extends BaseEntity implements ProguardKeep {

    public String qr_code_url;

    public String invitation_code;

    public int img_type;

}
