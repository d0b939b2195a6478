/*
 * Configuration within a share response: an integer image type, a QR code address and an
 * invitation code.
 */
package com.ralmevia.queen.share.entity;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class ShareConfigInfo extends BaseEntity implements ProguardKeep {

    public static ChangeQuickRedirect changeQuickRedirect;

    public int img_type;
    public String qr_code_url;
    public String invitation_code;
}
