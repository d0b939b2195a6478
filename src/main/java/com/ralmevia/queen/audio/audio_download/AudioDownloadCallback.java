/*
 * Reports the progress, success or failure of one audio download, passing the model it belongs to.
 */
package com.ralmevia.queen.audio.audio_download;

public interface AudioDownloadCallback {
    void onDownloadSuccess(AudioFileDownloadModel model);

    void onDownloadProgress(AudioFileDownloadModel model, float progress);

    void onDownloadFailure(AudioFileDownloadModel model);
}
