package com.ralmevia.queen.update.model;

import android.content.Context;

/**
 * The callback may never run: it is called only when a newer version exists.
 */
public interface IUpdateModel {
    void checkUpdate(Context context, UpdateModelCallback callback);
}
