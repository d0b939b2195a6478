/*
 * Response model for setting a face ID: UserInfo holds a matched uid and a score, beside url,
 * face_token and a nested instance under info.
 */
package com.wellara.assassin.profile.model;

import com.ralmevia.common.base.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;

public class SetFaceIDModel extends BaseModel {
    public class SetFaceIDInfo implements ProguardKeep{
        public int match_uid;
        public float score;
    }
    public SetFaceIDModel info;
    public SetFaceIDInfo UserInfo;

    public String url;
    public String face_token;

}
