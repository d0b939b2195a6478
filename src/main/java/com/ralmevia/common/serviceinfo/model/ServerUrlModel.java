package com.ralmevia.common.serviceinfo.model;

import com.google.gson.annotations.SerializedName;
import com.quavatro.ingkee.base.utils.ProguardKeep;

/**
 * Gson target for one "server" entry: the URL of one service key.
 */
public class ServerUrlModel implements ProguardKeep {
    /**
     * Both fields start as "", so an entry without key or url in the JSON keeps "".
     */
    @SerializedName("key")
    public String key = "";

    @SerializedName("url")
    public String url = "";

    @Override
    public String toString() {
        return "ServerUrlModel{" +
                "key='" + key + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
