/*
 * Wraps one IntegrityGuideEntity in its data field, with no logic.
 */
package com.wellara.assassin.entity;

import com.ralmevia.common.base.BaseEntity;

public class IntegrityGuideRspEntity extends BaseEntity {

    public IntegrityGuideEntity data;
}
