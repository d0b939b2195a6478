/*
 * Wraps a LikeMeActionEntity as the data payload, on top of the fields it inherits from
 * BaseEntity.
 */
package com.wellara.assassin.match_pair.entity;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

public class LikeMeActionResult extends BaseEntity implements ProguardKeep {

    public LikeMeActionEntity data;
}
