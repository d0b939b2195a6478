/*
 * Wraps one BeLikedEntity in its data field, with no logic.
 */
package com.wellara.assassin.entity;

import com.ralmevia.common.base.BaseEntity;

// 新的喜欢(别人喜欢我, 我收到喜欢)
public class BeLikedRspEntity extends BaseEntity {

    public BeLikedEntity data;

}
