/*
 * Response entity that adds a single ip string to BaseEntity.
 */
package com.wellara.assassin.login.entity;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

public class IPModel extends BaseEntity implements ProguardKeep {
    public String ip;
}
