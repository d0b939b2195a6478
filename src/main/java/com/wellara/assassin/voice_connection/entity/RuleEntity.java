/*
 * Holds the voice link usage rules as a list of text lines, which RegularEntity carries as its
 * data.
 */
package com.wellara.assassin.voice_connection.entity;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.List;

public class RuleEntity extends BaseEntity implements ProguardKeep {

    /**
     * 使用规则
     */
    public List<String> rules;
}
