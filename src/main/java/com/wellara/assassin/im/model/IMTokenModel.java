/*
 * Gson-mapped response whose info object carries the IM token and a user id read from "user_id".
 */
package com.wellara.assassin.im.model;

import com.google.gson.annotations.SerializedName;
import com.ralmevia.common.base.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;

public class IMTokenModel extends BaseModel {
    public IMTokenInfo info;

    public class IMTokenInfo implements ProguardKeep {
        @SerializedName("user_id")
        public String userId;
        public String token;
    }
}
