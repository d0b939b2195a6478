/*
 * Gson root model for region data: the JSON key state maps to a list of StateModel provinces, each
 * holding its cities.
 */
package com.ralmevia.queen.profile.entity;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 基本资料
 */


public class ChinaModel implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 序列化id
     */
    private static final long serialVersionUID = 1L;

    @SerializedName("state")
    public ArrayList<StateModel> state;

}
