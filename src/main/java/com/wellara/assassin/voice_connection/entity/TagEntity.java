/*
 * Holds the list of evaluation tags, each a ClerkEntity with an id and display text.
 */
package com.wellara.assassin.voice_connection.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.List;

public class TagEntity implements ProguardKeep {

    /**
     * 评价标签列表
     */
    public List<ClerkEntity> comment_list;

}
