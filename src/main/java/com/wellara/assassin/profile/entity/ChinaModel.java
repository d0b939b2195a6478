/*
 * Gson target for the root of china.json: its "state" array becomes the StateModel list that
 * AbsDistrictReadTask fills.
 */
package com.wellara.assassin.profile.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ChinaModel implements Serializable {
    private static final long serialVersionUID = 1L;
    @SerializedName("state")
    public ArrayList<StateModel> state;
}
