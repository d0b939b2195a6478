/*
 * Response model for the service info request, mapped from JSON through the serialized names. The
 * fields start as empty strings and immutable empty lists, so a freshly constructed instance holds
 * no nulls. toString also prints dm_error and error_msg, which are inherited from BaseEntity.
 */
package com.ralmevia.common.serviceinfo.model;

import com.google.gson.annotations.SerializedName;
import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.Collections;
import java.util.List;

public class ServiceInfoModel extends BaseEntity implements ProguardKeep {

    @SerializedName("md5")
    public String md5 = "";

    @SerializedName("logid")
    public String logId = "";


    @SerializedName("switch")
    public List<SwitchModel> switchs = Collections.emptyList();


    @SerializedName("server")
    public List<ServerUrlModel> servers = Collections.emptyList();


    @Override
    public String toString() {
        return "ServiceInfoModel{" +
                "md5='" + md5 + '\'' +
                ", logId='" + logId + '\'' +
                ", dm_error=" + dm_error +
                ", switchs=" + switchs +
                ", error_msg='" + error_msg + '\'' +
                ", servers=" + servers +
                '}';
    }
}
