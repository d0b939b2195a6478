/*
 * Response wrapper whose data field carries a single RecommendEntity.
 */
package com.wellara.assassin.profile.entity;

import com.ralmevia.common.base.BaseEntity;
import com.wellara.assassin.entity.RecommendEntity;

public class UserInfoQueryEntity extends BaseEntity {
    public RecommendEntity data;
}
