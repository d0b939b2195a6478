/*
 * Carries a reward string and an integer refresh_cd on a BaseEntity.
 */
package com.wellara.assassin.entity;

import com.ralmevia.common.base.BaseEntity;

public class OutOfTimesEntity extends BaseEntity {
    public String reward;
    public int refresh_cd;
}
