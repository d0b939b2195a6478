/*
 * Plain data holder for one piece of content: a url with integer width and height, plus title and
 * content text.
 */
package com.ralmevia.queen.chat.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class HiChatContentEntity implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String url;
    public int width;
    public int height;
    public String title;
    public String content;
}
