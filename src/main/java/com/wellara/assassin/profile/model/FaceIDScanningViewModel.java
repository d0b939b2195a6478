/*
 * Response model holding an info object with an authentication flag and a uid, plus another
 * instance of itself nested under data.
 */
package com.wellara.assassin.profile.model;

import com.ralmevia.common.base.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;

public class FaceIDScanningViewModel extends BaseModel {

    public class FaceIdScanningInfo implements ProguardKeep{

        public boolean need_authentication;
        public int uid;
    }

    public FaceIdScanningInfo info;
    public FaceIDScanningViewModel data;
}
