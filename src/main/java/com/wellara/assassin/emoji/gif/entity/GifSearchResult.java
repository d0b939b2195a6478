/*
 * Holds one set of GIF search results: a list of MsgGif images and an int total, as public fields
 * with no logic.
 */
package com.wellara.assassin.emoji.gif.entity;

import com.ralmevia.common.base.BaseEntity;
import com.ralmevia.queen.chat.entity.msg_entity.MsgGif;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.List;

public class GifSearchResult extends BaseEntity implements ProguardKeep {
    public List<MsgGif> images;
    public int total;
}
