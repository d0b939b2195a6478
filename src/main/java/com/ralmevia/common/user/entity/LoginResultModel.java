/*
 * Carries a login result's uid, sid and first_login flag; uid defaults to 0 and sid to an empty
 * string.
 */
package com.ralmevia.common.user.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;

public class LoginResultModel implements ProguardKeep {

    public int uid = 0;
    public String sid = "";
    public boolean first_login;

    /**
     * Returns a model with fixed sid and uid values; first_login stays false.
     */
    public static LoginResultModel createTest() {
        LoginResultModel resultModel = new LoginResultModel();
        resultModel.sid = "SESSION_ID_PLACEHOLDER";
        resultModel.uid = 931043;
        return resultModel;
    }

    public LoginResultModel() {
    }
}
