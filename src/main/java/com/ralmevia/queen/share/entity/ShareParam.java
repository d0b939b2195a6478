/*
 * Request parameter with a single share type string, which is "0" unless it is given to the
 * constructor.
 */
package com.ralmevia.queen.share.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class ShareParam implements ProguardKeep {

    public static ChangeQuickRedirect changeQuickRedirect;

    public String shareType = "0";

    public ShareParam() {
    }

    public ShareParam(String shareType) {
        this.shareType = shareType;
    }
}
