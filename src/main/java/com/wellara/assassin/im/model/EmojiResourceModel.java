/*
 * Gson-mapped response holding the emoji list from "emoji_list" and a version string from
 * "c_version"; each emoji entry carries only a unicode string.
 */
package com.wellara.assassin.im.model;

import com.google.gson.annotations.SerializedName;
import com.ralmevia.common.base.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.List;

/**
 * emoji 接口数据wrapper
 */
public class EmojiResourceModel extends BaseModel {

    @SerializedName("emoji_list")
    public List<EmojiInfoModel> emojiList;

    @SerializedName("c_version")
    public String version;

    class EmojiInfoModel implements ProguardKeep{
        public String unicode;
    }
}
