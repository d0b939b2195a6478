package com.ralmevia.queen.update.model;

import android.content.Context;

import com.ralmevia.queen.update.entity.UpdateModel;

public interface UpdateModelCallback {
    /**
     * UpdateModelImpl calls this on whatever thread delivers the answer and does not switch to the
     * main thread.
     */
    void onUpdateAvailable(Context context, UpdateModel updateModel);
}
