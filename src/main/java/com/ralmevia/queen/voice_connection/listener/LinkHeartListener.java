/*
 * One-method callback that delivers a LinkHeartEntity, which the annotation declares must not be
 * null.
 */
package com.ralmevia.queen.voice_connection.listener;

import android.support.annotation.NonNull;

import com.ralmevia.queen.voice_connection.entity.LinkHeartEntity;

public interface LinkHeartListener {
    /**
     * 回调
     */
    void onLinkHeartListener(@NonNull LinkHeartEntity linkHeartEntity);
}
