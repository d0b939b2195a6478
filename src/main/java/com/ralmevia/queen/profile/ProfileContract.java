package com.ralmevia.queen.profile;

import com.ralmevia.common.base.BaseEntity;
import com.ralmevia.common.network.rsp.RspQueenData;
import com.ralmevia.common.user.entity.UserInfoEntity;
import com.ralmevia.queen.base.BasePresenter;
import com.ralmevia.queen.profile.entity.BaseInfoResultEntity;
import com.ralmevia.queen.profile.entity.InterestItemEntity;
import com.ralmevia.queen.profile.entity.UserConfigEntity;
import com.ralmevia.queen.profile.entity.VerifyResultEntity;
import com.ralmevia.queen.withdraw.entity.BalanceEntity;
import com.quavatro.ingkee.network.upload.UploadTask;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * Contract grouping the profile feature's network APIs, view callbacks and presenters so each
 * screen and its presenter agree on one set of method signatures.
 */
public interface ProfileContract {
    /**
     * Each call returns an Observable wrapping RspQueenData, so success and failure both come back
     * through the response body rather than only through errors.
     */
    interface ProfileApi {
        @org.b.a.d
        Observable<RspQueenData<BaseEntity>> deleteMedia(@org.b.a.d String id);

        @org.b.a.d
        Observable<RspQueenData<BaseEntity>> updateUserInfo(@org.b.a.d String key, @org.b.a.d String value);

        @org.b.a.d
        Observable<RspQueenData<BaseEntity>> saveMedia(@org.b.a.d String data);

        Observable<RspQueenData<InterestItemEntity>> getHobbyDetail();
    }

    interface BalanceApi {
        Observable<RspQueenData<BalanceEntity>> getBalance();

        Observable<RspQueenData<UserConfigEntity>> getUserConfig();
    }

    /**
     * Callbacks for balance and user-config loading; onRequestFailed is the single failure path
     * shared by both requests.
     */
    interface BalanceCallback {
        void onUserConfig(UserConfigEntity userConfigEntity);

        void onRequestFailed();

        void onBalance(@org.b.a.d BalanceEntity balanceEntity);
    }

    /**
     * Callbacks for the profile edit screen; update results echo back the key and value that were
     * sent so the screen can tell which field changed.
     */
    interface ProfileEditView {
        void addPhotoSuccess(String path);

        void deleteSuccess(String id);

        void getUserInfo(@org.b.a.e UserInfoEntity info);

        void saveMediaFail(int statusCode, String statusCodeStr, String url);

        /**
         * The reason string may be null, so implementations must handle a failure that comes
         * without a code string.
         */
        void updateFail(int reassonCode, @org.b.a.e String reassonCodeStr, String reassonText);

        void updateSuccess(String keyParams, String valueParams);

        void getHobbyDetailResult(InterestItemEntity detail);

        void savaMediaSuccess(@org.b.a.e String url);
    }

    interface VerifyView {
        void uploadPhotoSuccess(String url);

        void uploadPhotoError(UploadTask task, String str, Exception e);

        void savaMediaSuccess(String url);

        void verifyResult(VerifyResultEntity result, String photo);

        void verifyFail(String s);
    }

    /**
     * Presenter for media and body fields; filterMediaList returns a list derived from the given
     * one rather than changing the caller's list in the code shown here.
     */
    interface ProfileMediaPresenter extends BasePresenter {
        void updateHeight(int height);

        void uploadAvatar(String avatar);

        void loadInterest(UserInfoEntity.HobbyEntity hobbyEntity);

        void uploadBackground(String bgImage);

        List<UserInfoEntity.MediaEntity> filterMediaList(List<UserInfoEntity.MediaEntity> data);

        void updateWeight(int weight);

        void saveMedia();
    }

    /**
     * setView must be called before the loading methods, or results have no view to report to.
     */
    interface ProfileEditPresenter extends BasePresenter {
        void addPhoto(@org.b.a.d String path, String mediaType);

        void setView(ProfileEditView profileEditView);

        void deleteMedia(@org.b.a.d String id);

        void loadUserInfo();

        void saveMedia(@org.b.a.d String data);

        void updateUserInfo(@org.b.a.d String key, @org.b.a.d String value);

        void loadHobbyDetail();
    }

    interface BalancePresenter extends BasePresenter {
        void loadBalance();

        void loadUserConfig();

        void setCallback(BalanceCallback balanceCallback);
    }

    /**
     * Verification runs in steps: upload the photo, save it as media, then verify.
     */
    interface VerifyPresenter extends BasePresenter {
        void uploadPhoto(String filePath);

        void saveMedia(String filePath);

        void verify(String checkRsp);
    }

    interface BaseInfoView {
        void getBaseInfoResult(BaseInfoResultEntity profile);
    }

    /**
     * Media screen callbacks; progress is reported as a float percent between uploadPhotoSuccess
     * and uploadPhotoError.
     */
    interface MediaView {
        void uploadPhotoProgress(float percent);

        void uploadPhotoSuccess(String url);

        void uploadPhotoError(UploadTask task, String internalId, Exception e);

        void savaMediaSuccess(String url);

        void updateHeightSuccess();

        void updateWeightSuccess();

        /**
         * Receives the selected items together with the hobby entity so the dialog can show the
         * current selection.
         */
        void showInterestDialog(ArrayList<String> selctItems, UserInfoEntity.HobbyEntity hobbyEntity);

        void saveMediaFail();
    }

    interface BaseInfoPresenter extends BasePresenter {
        void loadBaseInfo(String str);

        void setView(BaseInfoView baseInfoView);
    }
}
