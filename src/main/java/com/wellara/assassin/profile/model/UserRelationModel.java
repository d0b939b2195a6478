/*
 * Response model whose single field, following, holds an integer relation value.
 */
package com.wellara.assassin.profile.model;

import com.ralmevia.common.base.BaseModel;

public class UserRelationModel extends BaseModel {
    public int following;
}
