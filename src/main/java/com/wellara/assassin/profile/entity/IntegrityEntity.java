/*
 * One profile-completeness row; IntegrityItemView shows label, and shows percent unless complete
 * is 1.
 */
package com.wellara.assassin.profile.entity;

import com.ralmevia.common.base.BaseEntity;

public class IntegrityEntity extends BaseEntity {
    public int percent;
    public String label;
    public int complete;
    public int type;
}
