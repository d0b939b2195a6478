package com.ralmevia.queen.update.event;

import com.ralmevia.queen.update.entity.UpdateModel;
import com.quavatro.ingkee.network.download.DownloadTask;

/**
 * Posted when a silently downloaded package has passed its md5 check and can be installed.
 */
public class UpdateEvent {
    public UpdateModel updateModel;
    /**
     * The task of the download that produced the package.
     */
    public DownloadTask rspDownloadInfo;

    public UpdateEvent(UpdateModel updateModel, DownloadTask rspDownloadInfo) {
        this.updateModel = updateModel;
        this.rspDownloadInfo = rspDownloadInfo;
    }
}
