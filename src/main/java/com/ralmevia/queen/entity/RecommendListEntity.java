/*
 * Carries the RecommendEntity list of a BaseEntity response; unlike its items, this class is not
 * Parcelable.
 */
package com.ralmevia.queen.entity;

import com.ralmevia.common.base.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

/**
 * 根据用户信息推荐用户
 */

public class RecommendListEntity extends BaseEntity {
   public static ChangeQuickRedirect changeQuickRedirect;
   public List<RecommendEntity> recommendation;
}
