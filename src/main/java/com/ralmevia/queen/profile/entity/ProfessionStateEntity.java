/*
 * One group in the profession list, read by Gson from the area and job keys: an area name and the
 * job strings under it, both null when absent.
 */
package com.ralmevia.queen.profile.entity;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 职业
 */

public class ProfessionStateEntity implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 序列号id
     */
    private static final long serialVersionUID = 1L;

    @SerializedName("area")
    public String area;

    @SerializedName("job")
    public ArrayList<String> job;

}
