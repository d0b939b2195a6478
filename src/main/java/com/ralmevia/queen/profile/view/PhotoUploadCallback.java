/*
 * Callback contract that reports whether a photo upload succeeded or failed.
 */
package com.ralmevia.queen.profile.view;

import android.support.annotation.Nullable;

import com.quavatro.ingkee.network.upload.UploadTask;

public interface PhotoUploadCallback {
    void uploadPhotoSuccess(String photoPath);

    /**
     * Task and exception are marked nullable, so handlers must check both before use.
     */
    void uploadPhotoError(@Nullable UploadTask uploadTask, String filePath, @Nullable Exception exception);
}
