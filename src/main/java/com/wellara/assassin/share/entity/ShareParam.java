/*
 * Wraps the share type string, which is "0" unless the caller passes another value.
 */
package com.wellara.assassin.share.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;

public class ShareParam implements ProguardKeep {

    public String shareType = "0";

    public ShareParam() {
    }

    public ShareParam(String shareType) {
        this.shareType = shareType;
    }
}
