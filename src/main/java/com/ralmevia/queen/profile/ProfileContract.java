/*
 * Declares the model, view and presenter interfaces for the profile screens: hobby and media
 * editing, the "me" page with balance and config menu, face verification, and base info lookup.
 * Models return rx Observables wrapping each server reply in RspQueenData, and presenters report
 * back through the matching view callbacks. HobbyPresenter, MeMainPresenter and BaseInfoPresenter
 * receive their view through setView; ProfileMediaPresenter and VerifyPresenter declare no such
 * method.
 */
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

public interface ProfileContract {
    /**
     * Server calls behind hobby and album editing; three of its four methods mark their arguments
     * and results non-null, and getHobbyDetail carries no annotation.
     */
    interface HobbyModel {
        @org.jetbrains.annotations.NotNull
        Observable<RspQueenData<BaseEntity>> deleteMedia(@org.jetbrains.annotations.NotNull String id);

        @org.jetbrains.annotations.NotNull
        Observable<RspQueenData<BaseEntity>> updateUserInfo(@org.jetbrains.annotations.NotNull String key, @org.jetbrains.annotations.NotNull String value);

        @org.jetbrains.annotations.NotNull
        Observable<RspQueenData<BaseEntity>> saveMedia(@org.jetbrains.annotations.NotNull String data);

        Observable<RspQueenData<InterestItemEntity>> getHobbyDetail();
    }

    interface MeMainModel {
        Observable<RspQueenData<BalanceEntity>> queryAccountBalance();

        Observable<RspQueenData<UserConfigEntity>> getConfigMenu();
    }

    /**
     * Receives the results of MeMainModel's two queries; onFailure takes no argument, so it cannot
     * say which query failed.
     */
    interface MeMainView {
        void onConfigLoaded(UserConfigEntity userConfigEntity);

        void onFailure();

        void onBalanceLoaded(@org.jetbrains.annotations.NotNull BalanceEntity balanceEntity);
    }

    interface HobbyView {
        void addPhotoSuccess(String path);

        void deleteSuccess(String id);

        void getUserInfo(@org.jetbrains.annotations.Nullable UserInfoEntity info);

        void saveMediaFail(int statusCode, String statusCodeStr, String url);

        /**
         * Receives the failure as a numeric code, an optional string form of that code, and a
         * readable text.
         */
        void updateFail(int reassonCode, @org.jetbrains.annotations.Nullable String reassonCodeStr, String reassonText);

        /**
         * Receives back the key and value that were sent, so the screen can tell which field
         * changed.
         */
        void updateSuccess(String keyParams, String valueParams);

        void getHobbyDetailResult(InterestItemEntity detail);

        void savaMediaSuccess(@org.jetbrains.annotations.Nullable String url);
    }

    interface VerifyView {
        void uploadPhotoSuccess(String url);

        void uploadPhotoError(UploadTask task, String str, Exception e);

        void savaMediaSuccess(String url);

        void verifyResult(VerifyResultEntity result, String photo);

        void verifyFail(String s);
    }

    /**
     * Extends BasePresenter but declares no setView, so its view must reach it some other way.
     */
    interface ProfileMediaPresenter extends BasePresenter {
        void updateHeight(int height);

        void uploadMedia(String avatar);

        void selectHobby(UserInfoEntity.HobbyEntity hobbyEntity);

        void refreshMedia();

        /**
         * Returns the media list in display order rather than sorting in place through the view.
         */
        List<UserInfoEntity.MediaEntity> sortMedia(List<UserInfoEntity.MediaEntity> data);

        void updateWeight(int weight);

        void addMedia(String url);
    }

    interface HobbyPresenter extends BasePresenter {
        void updateMedia(@org.jetbrains.annotations.NotNull String path, String mediaType);

        void setView(HobbyView profileEditView);

        void deletePhoto(@org.jetbrains.annotations.NotNull String id);

        void getUserInfo();

        void addAlbumPhoto(@org.jetbrains.annotations.NotNull String data);

        void updateAlbum(@org.jetbrains.annotations.NotNull String key, @org.jetbrains.annotations.NotNull String value);

        void getHobbyDetail();
    }

    interface MeMainPresenter extends BasePresenter {
        void queryAccountBalance();

        void getConfigMenu();

        void setView(MeMainView balanceCallback);
    }

    /**
     * Declares no setView, unlike the presenters above, so results reach VerifyView some other
     * way.
     */
    interface VerifyPresenter extends BasePresenter {
        void startVerify(String filePath);

        void checkVerifyResult(String filePath);

        /**
         * Takes the check response as a string rather than a file path.
         */
        void uploadVerifyPhoto(String checkRsp);
    }

    interface BaseInfoView {
        void getBaseInfoResult(BaseInfoResultEntity profile);
    }

    interface MediaView {
        /**
         * Upload progress arrives as a float.
         */
        void uploadPhotoProgress(float percent);

        void uploadPhotoSuccess(String url);

        void uploadPhotoError(UploadTask task, String internalId, Exception e);

        void savaMediaSuccess(String url);

        void updateHeightSuccess();

        void updateWeightSuccess();

        /**
         * Receives the already selected items together with the hobby entity they belong to.
         */
        void showInterestDialog(ArrayList<String> selctItems, UserInfoEntity.HobbyEntity hobbyEntity);

        void saveMediaFail();
    }

    interface BaseInfoPresenter extends BasePresenter {
        void getBaseInfoByType(String str);

        void setView(BaseInfoView baseInfoView);
    }
}
