/*
 * Holds a list of ImgWallIconEntity tabs in one public field, with no logic of its own.
 */
package com.wellara.assassin.emoji.gif.entity;

import com.ralmevia.common.base.BaseEntity;
import com.wellara.assassin.emoji.ImgWallIconEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.List;

public class GifWallTabsResult extends BaseEntity implements ProguardKeep {
    public List<ImgWallIconEntity> tabs;
}
