/*
 * Holds a list of MsgGif images in one public field, with no behaviour of its own.
 */
package com.wellara.assassin.emoji.gif.entity;

import com.ralmevia.common.base.BaseEntity;
import com.ralmevia.queen.chat.entity.msg_entity.MsgGif;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.List;

public class GifWallResult extends BaseEntity implements ProguardKeep {
    public List<MsgGif> images;
}
