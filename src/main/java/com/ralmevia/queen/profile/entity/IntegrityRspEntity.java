/*
 * Response wrapper for completeness details: data holds the total, the list of IntegrityEntity
 * items, and a reward with its threshold and tip texts.
 */
package com.ralmevia.queen.profile.entity;

import com.ralmevia.common.base.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

/**
 * 完整度 详情总数据
 */

public class IntegrityRspEntity extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;

    public IntegrityDataEntity data;

    public static class IntegrityDataEntity extends BaseEntity {
        public static ChangeQuickRedirect changeQuickRedirect;

        public int total;
        public List<IntegrityEntity> item;
        public Reward reward;
        public String reward_text;
    }

    /**
     * Both nested classes are static, so they can be created without an enclosing
     * IntegrityRspEntity instance.
     */
    public static class Reward extends BaseEntity {
        public static ChangeQuickRedirect changeQuickRedirect;

        public int threshold;
        public String tip;
        public String finish_tip;
    }
}
