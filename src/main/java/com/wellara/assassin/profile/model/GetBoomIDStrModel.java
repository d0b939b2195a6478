/*
 * Response model carrying a share_info string, with another instance of itself nested under info.
 */
package com.wellara.assassin.profile.model;

import com.ralmevia.common.base.BaseModel;

public class GetBoomIDStrModel extends BaseModel {
    public String share_info;

    public GetBoomIDStrModel info;
}
