/*
 * One province in the region tree. It holds its name and, under the city key, a list of CityModel
 * entries; Gson parses it and nests it in ChinaModel.state.
 */
package com.ralmevia.queen.profile.entity;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 省的实体
 */

public class StateModel implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 序列化ID
     */
    private static final long serialVersionUID = 1L;
    @SerializedName("name")
    public String name;

    @SerializedName("city")
    public ArrayList<CityModel> city;


}
