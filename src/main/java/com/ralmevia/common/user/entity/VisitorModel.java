package com.ralmevia.common.user.entity;

import com.ralmevia.common.base.BaseModel;

/**
 * Guest identity holding a uid and session, plus the base error fields.
 */
public class VisitorModel extends BaseModel {

    public int uid;
    public String session;

}
