/*
 * Gson-mapped base for server replies, where isSuccess is true only when the dm_error code is
 * zero.
 */
package com.quavatro.ingkee.autotrack.model;

import com.google.gson.annotations.SerializedName;

public class AutoTrackBaseModel {
    @SerializedName("dm_error")
    public int dm_error;
    @SerializedName("error_msg")
    public String error_msg;

    public boolean isSuccess() {
        return dm_error == 0;
    }

}
