/*
 * Holds a single greeting string, greet_info, and nothing else of its own.
 */
package com.ralmevia.queen.pick_card.entity;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

public class PickCardHelloEntity extends BaseEntity implements ProguardKeep {
    public String greet_info;
}
