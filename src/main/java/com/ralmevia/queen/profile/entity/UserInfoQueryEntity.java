/*
 * Response wrapper on BaseEntity whose data field carries one RecommendEntity for a user info
 * query.
 */
package com.ralmevia.queen.profile.entity;

import com.ralmevia.common.base.BaseEntity;
import com.ralmevia.queen.entity.RecommendEntity;
import com.meituan.robust.ChangeQuickRedirect;

public class UserInfoQueryEntity extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;

    public RecommendEntity data;
}
