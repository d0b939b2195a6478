/*
 * Plain data holder with two strings, sub and title, plus an int calling_count; it has no methods.
 */
package com.ralmevia.queen.voice_connection.love_cat.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class CatDispatchFailReason implements ProguardKeep{
    public static ChangeQuickRedirect changeQuickRedirect;

    public String sub;
    public int calling_count;
    public String title;
}
