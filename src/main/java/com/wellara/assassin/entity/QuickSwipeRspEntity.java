/*
 * Wraps a single QuickSwipeLimitEntity in a data field on a BaseEntity.
 */
package com.wellara.assassin.entity;

import com.ralmevia.common.base.BaseEntity;

public class QuickSwipeRspEntity extends BaseEntity {
    public QuickSwipeLimitEntity data;
}
