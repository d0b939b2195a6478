package com.ralmevia.queen.update.model;

import android.content.Context;

import com.ralmevia.common.network.HttpWorkerWrapper;
import com.ralmevia.common.network.builder.InkeDefaultURLBuilder;
import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.queen.update.entity.UpdateModel;
import com.ralmevia.queen.update.util.VersionUtils;
import com.quavatro.ingkee.network.builder.ParamBuilderAnnotations;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.param.ParamEntity;

/**
 * Asks the server for the newest release; the callback hears of it only when its version is newer
 * than the running one.
 */
public class UpdateModelImpl implements IUpdateModel {

    @Override
    public void checkUpdate(final Context context, final UpdateModelCallback callback) {
        // No observeOn, so doOnNext and the callback run on the thread that delivers the response;
        // errors end in DefaultSubscriber and never reach the callback.
        HttpWorkerWrapper.get(new ReqUpgradeParam(), new RspQueenDefault<>(UpdateModel.class), (byte) 0)
                .doOnNext(rsp -> {
                    UpdateModel model = rsp.getResultEntity();
                    // Needs both a successful answer and a newer version; any other answer is
                    // dropped without a word.
                    if (rsp.isSuccess() && isNewer(model)) {
                        callback.onUpdateAvailable(context, model);
                    }
                })
                .subscribe(new DefaultSubscriber<>("checkUpdate"));
    }

    /**
     * False on a null model, upgrade or version; an equal version is not newer.
     */
    public static boolean isNewer(UpdateModel model) {
        return model != null && model.upgrade != null && model.upgrade.version != null
                && VersionUtils.parseVersion(model.upgrade.version) > VersionUtils.parseCurrentVersion();
    }

    /**
     * Carries no fields; the request has only what the builder adds for the "UPGRADE_CHECK" url
     * key.
     */
    @ParamBuilderAnnotations.ParamRequest(urlKey = "UPGRADE_CHECK", builder = InkeDefaultURLBuilder.class)
    private static class ReqUpgradeParam extends ParamEntity {
    }
}
