/*
 * Gson-mapped response listing GIF entries from "gif_list"; entry fields have no SerializedName,
 * so the JSON keys must match serialCode, fixedUrl and the rest exactly.
 */
package com.wellara.assassin.im.model;

import com.google.gson.annotations.SerializedName;
import com.ralmevia.common.base.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.List;

public class GIFResourceModel extends BaseModel {

    @SerializedName("gif_list")
    public List<GIFInfoModel> gifList;

    public class GIFInfoModel implements ProguardKeep{
        public String serialCode;
        public String type;
        public String fixedUrl;
        public String title;
        public String url;
    }
}
