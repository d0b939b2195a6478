/*
 * Poster content for sharing: a title, head and body image addresses and a QR code value.
 */
package com.ralmevia.queen.share.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class VoiceShareImageInfo implements ProguardKeep {

    public static ChangeQuickRedirect changeQuickRedirect;

    public String title;
    public String head_url;
    public String body_url;
    public String qr_code;
}
