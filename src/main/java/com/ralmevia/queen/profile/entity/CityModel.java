/*
 * Leaf of the region tree: one city, read by Gson from the name key and nested under
 * StateModel.city.
 */
package com.ralmevia.queen.profile.entity;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

/**
 * 基本信息
 */

public class CityModel implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 序列化id
     */
    private static final long serialVersionUID = 1L;

    @SerializedName("name")
    public String name;

}
