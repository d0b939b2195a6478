/*
 * Holds a list of AdEntity items, each pairing an image_url with a link_url string. Both levels
 * are plain public fields, and each has its own static patch redirect hook.
 */
package com.ralmevia.queen.withdraw.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class RechargeAdEntity implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    public List<AdEntity> list;
    public static class AdEntity implements ProguardKeep {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String image_url;
        public String link_url;
    }
}
