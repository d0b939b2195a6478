/*
 * Gson model for schools. Unlike ChinaModel, its state key holds plain strings rather than nested
 * objects, and it is null when the key is absent.
 */
package com.ralmevia.queen.profile.entity;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 学校
 */

public class SchoolEntity implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 序列号id
     */
    private static final long serialVersionUID = 1L;

    @SerializedName("state")
    public ArrayList<String> state;

}
