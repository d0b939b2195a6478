package com.wellara.assassin.profile.contract;

import com.ralmevia.common.base.BaseModel;
import com.wellara.assassin.add_friend.model.FriendCheckModel;
import com.wellara.assassin.profile.model.FaceIDScanningViewModel;
import com.wellara.assassin.profile.model.SetFaceIDModel;

/**
 * The face ID screens: setting the user's face, and finding friends by face. Each screen takes
 * the answers it shows under its own names; the others are ignored.
 */
public interface FaceIdContract {

    /**
     * Every callback but setPresenter has an empty default, so a screen overrides only what it
     * shows.
     */
    interface View2 {
        void setPresenter(Presenter presenter);

        default void onScanningInfo(FaceIDScanningViewModel viewModel) {
        }

        default void onScanningLoaded(FaceIDScanningViewModel viewModel) {
        }

        /**
         * The face photo was uploaded; model.url is its address.
         */
        default void onFaceIdUploaded(SetFaceIDModel model) {
        }

        default void onFaceImageUploaded(SetFaceIDModel model) {
        }

        default void onUploadFailed(String failedMessage) {
        }

        default void showErrorAndFinish(String errorInfo) {
        }

        default void onFaceIdSaved(SetFaceIDModel model) {
        }

        default void onFaceIdUpdated(SetFaceIDModel model) {
        }

        default void onFaceIdFailed(SetFaceIDModel model) {
        }

        default void onFaceIdSearchResult(SetFaceIDModel model) {
        }

        /**
         * The search answer had no model, no UserInfo, or a match_uid of zero or less.
         */
        default void onNoMatchFound() {
        }

        default void onFriendCheckLoaded(FriendCheckModel model) {
        }

        default void onFriendCheckResult(FriendCheckModel model) {
        }

        default void onAddFriendResult(BaseModel model) {
        }

        default void onModelLoaded(BaseModel model) {
        }

        /**
         * FaceIdPresenter calls this when a request answers or fails, before any result callback.
         * The face image upload does not call it.
         */
        default void onRequestFinished() {
        }
    }

    interface Presenter {
        /**
         * Asks whether the user must verify his face first.
         */
        void start();

        void uploadFaceImage(String path);

        void setFaceId(String faceUrl, int uid);

        void searchFace(String faceUrl, int uid);

        void checkFriend(int uid);

        void sendFriendRequest(int uid, String content);

        void postFaceAction(String searchUrl, String event, String content);
    }
}
