/*
 * Response shape for profile completeness: data carries the item rows, a total, reward text and a
 * Reward holding a threshold plus tip and finish_tip strings.
 */
package com.wellara.assassin.profile.entity;

import com.ralmevia.common.base.BaseEntity;

import java.util.List;

public class IntegrityRspEntity extends BaseEntity {
    public IntegrityDataEntity data;

    public static class IntegrityDataEntity extends BaseEntity {
        public String reward_text;
        public int total;
        public List<IntegrityEntity> item;
        public Reward reward;
    }

    public static class Reward extends BaseEntity {
        public String finish_tip;
        public int threshold;
        public String tip;
    }
}
