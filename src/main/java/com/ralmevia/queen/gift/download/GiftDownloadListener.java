/*
 * Callbacks for one gift resource download: a progress value, the extracted path on success, or
 * failure.
 */
package com.ralmevia.queen.gift.download;

import com.ralmevia.queen.gift.entity.GiftEntity;

public interface GiftDownloadListener {

    void onDownloadProgress(GiftEntity gift, float progress);

    void onDownloadSuccess(GiftEntity gift, String filePath);

    void onDownloadFailed(GiftEntity gift);

}
