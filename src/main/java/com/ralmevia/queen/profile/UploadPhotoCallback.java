/*
 * Receives upload progress as a float, the result string on success, or the failed task with its
 * exception.
 */
package com.ralmevia.queen.profile;

import com.quavatro.ingkee.network.upload.UploadTask;

public interface UploadPhotoCallback {
    void uploadPhotoError(UploadTask uploadTask, String str, Exception exc);

    void uploadPhotoProgress(float f);

    void uploadPhotoSuccess(String str);
}
