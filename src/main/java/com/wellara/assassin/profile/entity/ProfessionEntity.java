/*
 * Gson target for the root of job.json: the "state" array becomes area groups, each listing job
 * names, filled by ProfessionReadTask.
 */
package com.wellara.assassin.profile.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ProfessionEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("state")
    public ArrayList<ProfessionStateEntity> state;
}
