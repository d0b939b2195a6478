/*
 * Response wrapper whose data field carries the voice link usage rules as a RuleEntity.
 */
package com.wellara.assassin.voice_connection.entity;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

public class RegularEntity extends BaseEntity implements ProguardKeep {

    /**
     * 语音连麦使用规则
     */
    public RuleEntity data;
}
