/*
 * One group from job.json: the "area" key names the group and "job" lists its entries as plain
 * strings.
 */
package com.wellara.assassin.profile.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ProfessionStateEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("area")
    public String area;

    @SerializedName("job")
    public ArrayList<String> job;
}
