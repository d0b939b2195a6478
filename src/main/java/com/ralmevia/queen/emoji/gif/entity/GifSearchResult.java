/*
 * Holds one GIF search response: a list of MsgGif images plus an int total, with no methods beyond
 * the static patch hook field.
 */
package com.ralmevia.queen.emoji.gif.entity;

import com.ralmevia.common.base.BaseEntity;
import com.ralmevia.queen.chat.entity.msg_entity.MsgGif;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class GifSearchResult extends BaseEntity implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    public List<MsgGif> images;
    public int total;
}
