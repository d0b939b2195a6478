/*
 * Plain holder for the have_exposure integer flag carried inside an ExposureAbResult payload.
 */
package com.wellara.assassin.exposure.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;

public class ExposureAbEntity implements ProguardKeep {
    public int have_exposure;
}
