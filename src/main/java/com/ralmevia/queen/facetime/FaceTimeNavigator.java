package com.ralmevia.queen.facetime;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.queen.facetime.activity.FaceTimeChatActivity;
import com.ralmevia.queen.facetime.activity.FaceTimeMatchActivity;
import com.ralmevia.queen.facetime.service.FaceTimeConstants;
import com.ralmevia.queen.profile.ProfileNetmanager;
import com.ralmevia.queen.profile.entity.UserEntity;
import com.ralmevia.queen.voice_connection.entity.LinkInfo;
import com.quavatro.ingkee.network.http.DefaultSubscriber;

import rx.Observable;

/**
 * Opens the 1v1 video screens: matching (FaceTimeMatchActivity) and a video call with a chat peer
 * (FaceTimeChatActivity, once the peer's profile has loaded).
 */
public class FaceTimeNavigator {

    /**
     * Opens the matching screen. No flags are added to the intent.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, FaceTimeMatchActivity.class));
    }

    public static class FaceTimeHelper {

        /**
         * status: FaceTimeConstants.OUTGOING for a call this user places, FaceTimeConstants.DEFAULT_STATE
         * for an invitation.
         */
        public static void startCall(Context context, int status, LinkInfo linkInfo) {
            // If the profile does not load or has no info, nothing is started. Errors go to
            // DefaultSubscriber.
            buildChatBundle(status, linkInfo)
                    .doOnNext(bundle -> {
                        Intent intent = new Intent(context, FaceTimeChatActivity.class);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    })
                    .subscribe(new DefaultSubscriber<>("FaceTimeHelper.startCall"));
        }

        /**
         * The extras of FaceTimeChatActivity for this call, once the peer's profile has loaded; nothing
         * is emitted when it does not load.
         */
        public static Observable<Bundle> buildChatBundle(int status, LinkInfo linkInfo) {
            // linkInfo must not be null, since its peer_id selects the profile to load.
            return ProfileNetmanager.getUserInfo(linkInfo.peer_id)
                    .filter(rqd -> rqd.isSuccess && rqd.getResultEntity() != null && rqd.getResultEntity().info != null)
                    .map(rqd -> chatBundle(status, linkInfo, rqd));
        }

        /**
         * Reached only after the filter, so getResultEntity().info is never null here.
         */
        private static Bundle chatBundle(int status, LinkInfo linkInfo, RspQueenDefault<UserEntity> rqd) {
            Bundle bundle = new Bundle();
            bundle.putParcelable(FaceTimeConstants.LINK_INFO_KEY, linkInfo);
            bundle.putParcelable(FaceTimeConstants.USER_INFO_KEY, rqd.getResultEntity().info);
            // FaceTimeChatPresenter.init reads this back as linkType and uses DEFAULT_STATE when
            // it is absent.
            bundle.putInt(FaceTimeConstants.LINK_CHAT_TYPE_KEY, status);
            return bundle;
        }
    }
}
