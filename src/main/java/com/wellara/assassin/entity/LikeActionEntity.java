/*
 * Holds five public int fields, from like_each_other to count_type, with no logic of its own.
 */
package com.wellara.assassin.entity;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

public class LikeActionEntity extends BaseEntity implements ProguardKeep {

    public int like_each_other;
    public int veri_type;
    public int guide_type;
    public int share_type;
    public int count_type;
}
