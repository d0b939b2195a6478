/*
 * Plain data holder of an image string and an int show_dialog flag; it has no methods.
 */
package com.ralmevia.queen.voice_connection.love_cat.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class CatGiftCount implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String image;  //小猫图片
    public int show_dialog;   //是否弹窗 0=不弹
}
