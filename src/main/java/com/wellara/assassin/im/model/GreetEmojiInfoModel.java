/*
 * Gson-mapped response whose "res_info" array holds greeting resource groups, each pairing one
 * task with a list of integer resource ids.
 */
package com.wellara.assassin.im.model;

import com.google.gson.annotations.SerializedName;
import com.ralmevia.common.base.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.List;

public class GreetEmojiInfoModel extends BaseModel {

    @SerializedName("res_info")
    public List<GreetResInfo> resInfoList;

    public class GreetResInfo implements ProguardKeep {
        public GreetResTask task;
        public List<Integer> resources;
    }

    public class GreetResTask implements ProguardKeep {

        /**
         * Task fields come from snake-case keys, and complete is kept as an int, not a boolean.
         */
        @SerializedName("task_id")
        public int taskId;
        @SerializedName("complete")
        public int taskComplete;
        @SerializedName("content")
        public String taskContent;
    }
}
