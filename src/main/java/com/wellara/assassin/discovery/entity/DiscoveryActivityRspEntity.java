/*
 * Response wrapper on top of BaseEntity that carries a list of discovery activity items plus an
 * integer switch value from the server.
 */
package com.wellara.assassin.discovery.entity;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.List;

public class DiscoveryActivityRspEntity extends BaseEntity implements ProguardKeep{

    public List<DiscoveryActivityEntity> data;

    public int more_label_switch;
}
