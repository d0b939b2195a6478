/*
 * Wrapper for the match response; the presenter reads only its success flag and error details.
 */
package com.wellara.assassin.anonymous.entity;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

public class AnonymousMatchResult extends BaseEntity implements ProguardKeep {
    public AnonymousMatchEntity data;
}
