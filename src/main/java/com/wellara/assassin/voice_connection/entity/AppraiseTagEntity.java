/*
 * Response wrapper whose data field carries a TagEntity holding the list of evaluation tags.
 */
package com.wellara.assassin.voice_connection.entity;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

public class AppraiseTagEntity extends BaseEntity implements ProguardKeep {
    public TagEntity data;
}
