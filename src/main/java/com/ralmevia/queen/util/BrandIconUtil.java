/*
 * Chooses between two drawable resources depending on the device brand. The brand flags are
 * computed once, when the class loads, from the upper-cased Build.BRAND. pickIcon returns the
 * special icon only when adaptive icons are supported and one of the six listed brands matched.
 * Each public method first offers the call to the Robust PatchProxy and runs its own body only
 * when no patch result is supported.
 */
package com.ralmevia.queen.util;

import android.os.Build;
import android.support.annotation.DrawableRes;

import com.ralmevia.queen.R;
import com.quavatro.ingkee.base.utils.android.AndroidInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 特定品牌机型使用特殊图标
 */
public class BrandIconUtil {

    public static ChangeQuickRedirect redirect;
    /**
     * Upper-casing lets the substring checks below match a brand reported in any case; for example
     * "Huawei" becomes "HUAWEI", and "HONOR" would also match inside a longer brand string.
     */
    static String brand = Build.BRAND.toUpperCase();
    static boolean isHuawei = brand.contains("HUAWEI");
    static boolean isHonor = brand.contains("HONOR");
    static boolean isOppo = brand.contains("OPPO");
    static boolean isVivo = brand.contains("VIVO");
    static boolean isSamsung = brand.contains("SAMSUNG");
    static boolean isNubia = brand.contains("NUBIA");

    public BrandIconUtil() {
    }

    private static boolean isSpecialBrand() {
        // Both conditions must hold, so a listed brand on a device without adaptive icon support
        // still gets the normal icon.
        return AndroidInfo.isAdaptiveIconSupported && (isNubia || isHuawei || isHonor || isOppo || isVivo || isSamsung);
    }


    @DrawableRes
    public static int pickIcon(@DrawableRes int normalBrandIcon, @DrawableRes int specialBrandIcon) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{normalBrandIcon, specialBrandIcon}, (Object) null, redirect, true, 1601, new Class[]{Integer.class, Integer.class}, Integer.class);
        if (result.isSupported) {
            return ((Number) result.result).intValue();
        } else {
            return isSpecialBrand() ? specialBrandIcon : normalBrandIcon;
        }
    }

    @DrawableRes
    public static int getLauncherIcon() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], (Object) null, redirect, true, 1602, new Class[0], Integer.class);
        if (result.isSupported) {
            return ((Number) result.result).intValue();
        } else {
            return pickIcon(R.mipmap.ic_launcher, R.mipmap.ic_launcher);
        }
    }
}
