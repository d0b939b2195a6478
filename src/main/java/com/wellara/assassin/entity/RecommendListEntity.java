/*
 * Holds the list of RecommendEntity items under the field recommendation.
 */
package com.wellara.assassin.entity;

import com.ralmevia.common.base.BaseEntity;

import java.util.List;

public class RecommendListEntity extends BaseEntity {
    public List<RecommendEntity> recommendation;
}
