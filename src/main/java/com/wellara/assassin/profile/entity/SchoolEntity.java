/*
 * Gson target for the root of school.json, where "state" is a flat list of strings filled by
 * SchoolReadTask.
 */
package com.wellara.assassin.profile.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class SchoolEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("state")
    public ArrayList<String> state;
}
