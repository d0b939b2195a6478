/*
 * Response wrapper that carries one LinkHeartEntity heartbeat payload in its data field.
 */
package com.wellara.assassin.voice_connection.entity;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

public class LinkHeartResult extends BaseEntity implements ProguardKeep {

    public LinkHeartEntity data;

}
