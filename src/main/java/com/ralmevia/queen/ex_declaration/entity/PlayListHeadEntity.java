/*
 * Holds play-order data for a play list: a style flag and an ordered list of strings, with no
 * parcel support.
 */
package com.ralmevia.queen.ex_declaration.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

/**
 * 描述：播放列表播放顺序相关信息
 */
public class PlayListHeadEntity implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean new_style;
    public List<String> order_list;
}
