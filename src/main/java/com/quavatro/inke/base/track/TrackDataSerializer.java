package com.quavatro.inke.base.track;

import com.google.gson.Gson;

import java.util.List;

public final class TrackDataSerializer {
    private static final Gson GSON = new Gson();

    private TrackDataSerializer() {
    }

    /**
     * The events as a JSON array.
     */
    public static String serialize(List<TrackData> datas) {
        // Gson's default settings leave null fields out of each object.
        return GSON.toJson(datas);
    }
}
