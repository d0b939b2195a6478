/*
 * Response model whose only field nests another instance of itself under info.
 */
package com.wellara.assassin.profile.model;

import com.ralmevia.common.base.BaseModel;

public class ModifyNameModel extends BaseModel {

    public ModifyNameModel info;
}
