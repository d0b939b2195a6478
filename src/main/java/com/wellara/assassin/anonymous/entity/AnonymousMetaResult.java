package com.wellara.assassin.anonymous.entity;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

/**
 * Wrapper for the meta response; init reads its data.
 */
public class AnonymousMetaResult extends BaseEntity implements ProguardKeep {
    public AnonymousMetaEntity data;
}
