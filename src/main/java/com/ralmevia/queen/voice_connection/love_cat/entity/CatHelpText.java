/*
 * Wraps one public list of strings named text, with no methods or parcel support.
 */
package com.ralmevia.queen.voice_connection.love_cat.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class CatHelpText implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;

    public List<String> text;
}
