package com.ralmevia.queen.setting;

import com.ralmevia.common.base.BaseEntity;
import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.queen.base.BasePresenter;
import com.ralmevia.queen.setting.entity.YoungModelEntity;

import rx.Observable;

/**
 * Youth (adolescent) mode: reading and switching the mode on the server.
 */
public interface AdolescentModeContract {

    interface AdolescentModeApi {
        /**
         * Writing and reading the mode; the view methods below take the same entity types,
         * BaseEntity for a save and YoungModelEntity for a load.
         */
        Observable<RspQueenDefault<BaseEntity>> setYoungModelMode(int mode);

        Observable<RspQueenDefault<YoungModelEntity>> getYoungModel();
    }

    interface AdolescentModeView {
        void onSaveResult(BaseEntity result);

        void onModelLoaded(YoungModelEntity model);
    }

    interface AdolescentModePresenter extends BasePresenter {
        void onModeChanged(int newState);

        void loadAdolescentMode();
    }
}
