/*
 * Gson root for profession data: the state key holds a list of ProfessionStateEntity, each pairing
 * an area with its job names.
 */
package com.ralmevia.queen.profile.entity;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 职业
 */

public class ProfessionEntity implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 序列号id
     */
    private static final long serialVersionUID = 1L;

    @SerializedName("state")
    public ArrayList<ProfessionStateEntity> state;

}
