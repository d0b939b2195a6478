/*
 * Wraps a single OutOfTimesEntity in a data field on a BaseEntity.
 */
package com.wellara.assassin.entity;

import com.ralmevia.common.base.BaseEntity;

public class OutOfTimesRepEntity extends BaseEntity {
    public OutOfTimesEntity data;
}
