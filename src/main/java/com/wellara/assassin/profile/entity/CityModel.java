/*
 * Leaf of the region tree: one city, whose JSON "name" key fills name.
 */
package com.wellara.assassin.profile.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CityModel implements Serializable {
    private static final long serialVersionUID = 1L;
    @SerializedName("name")
    public String name;
}
