/*
 * Receives an update offer together with the Context it should be shown in.
 */
package com.ralmevia.queen.update.view;

import android.content.Context;

import com.ralmevia.queen.update.entity.UpdateModel;

public interface UpdateCallback {
    void onUpdateAvailable(Context context, UpdateModel updateModel);
}
