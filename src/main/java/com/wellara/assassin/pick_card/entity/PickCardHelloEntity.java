/*
 * Holds a single greeting prompt string plus the fields inherited from BaseEntity.
 */
package com.wellara.assassin.pick_card.entity;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

public class PickCardHelloEntity extends BaseEntity implements ProguardKeep {
    public String greet_info;//打招呼的提示信息
}
