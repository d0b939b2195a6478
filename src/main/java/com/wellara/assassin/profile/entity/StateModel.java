/*
 * Middle level of the china.json tree: each region has a "name" and a "city" array of CityModel
 * entries.
 */
package com.wellara.assassin.profile.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class StateModel implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("name")
    public String name;

    @SerializedName("city")
    public ArrayList<CityModel> city;
}
