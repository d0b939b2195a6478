package com.quavatro.inke.base.track;

import java.util.List;

/**
 * Sends a batch of events; exactly one of the two callbacks runs when the server has answered.
 */
public interface TrackUploader {
    void upload(List<TrackData> datas, Runnable onSuccess, Runnable onFailure);
}
