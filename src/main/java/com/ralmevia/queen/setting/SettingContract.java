package com.ralmevia.queen.setting;

import com.ralmevia.queen.base.BasePresenter;
import com.ralmevia.queen.setting.entity.PrivateEntity;
import com.ralmevia.queen.setting.entity.SettingEntity;

/**
 * Match settings (search type, gender, age range, range expansion, sound) and privacy settings.
 */
public interface SettingContract {

    interface SettingView {
        void refresh(SettingEntity setting);

        void finishThis(int gender);
    }

    interface SettingPageActions extends BasePresenter {
        void onSearchTypeSelected(String type);

        void onAutoExpandChanged(int autoExpandState);

        void onSearchGenderChanged(int gender);

        /**
         * Both ends come in one call, so they are saved together; SettingNetManager.setAgeRange
         * sends them in a single request.
         */
        void onAgeRangeChanged(int minAge, int maxAge);

        void onSoundChanged(int soundState);
    }

    interface PrivateDataView {
        void refreshUi(PrivateEntity privateEntity);
    }

    interface SettingActions extends BasePresenter {
        void onTypeSelected(String type);

        void onSettingChanged(int newState);

        void onRangeChanged(int newState);

        void onContactReadableChanged(int newState);
    }
}
