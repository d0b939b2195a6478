/*
 * Response entity that adds only an sms_id string to BaseEntity.
 */
package com.wellara.assassin.login.entity;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

public class GetMsgCodeResultEntity extends BaseEntity implements ProguardKeep {
    public String sms_id;
}
