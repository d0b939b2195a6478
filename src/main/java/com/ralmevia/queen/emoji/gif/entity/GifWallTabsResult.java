/*
 * Carries the tab list of a GIF wall response as ImgWallIconEntity items; it has no logic beyond
 * the public list and the patch hook.
 */
package com.ralmevia.queen.emoji.gif.entity;

import com.ralmevia.common.base.BaseEntity;
import com.ralmevia.queen.emoji.ImgWallIconEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class GifWallTabsResult extends BaseEntity implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    public List<ImgWallIconEntity> tabs;
}
