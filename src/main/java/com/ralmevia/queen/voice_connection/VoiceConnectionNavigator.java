package com.ralmevia.queen.voice_connection;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.queen.profile.ProfileNetmanager;
import com.ralmevia.queen.profile.entity.UserEntity;
import com.ralmevia.queen.voice_connection.activity.Link1V1Activity;
import com.ralmevia.queen.voice_connection.entity.LinkInfo;
import com.ralmevia.queen.voice_connection.love_cat.Dispatch1v1Activity;
import com.ralmevia.queen.voice_connection.service.CallConstants;
import com.quavatro.ingkee.network.http.DefaultSubscriber;

import rx.Observable;

/**
 * Opens the 1v1 voice screens: matching (Link1V1Activity), a dispatch-order call (Dispatch1v1Activity)
 * and a call with a chat peer (LinkChatActivity, through LinkChatLauncher once the peer's profile
 * has loaded).
 */
public class VoiceConnectionNavigator {

    /**
     * A single shared instance; its methods keep no state and only forward to the static
     * launchers.
     */
    public static final VoiceConnectionHelper helper = new VoiceConnectionHelper();

    /**
     * from: where the match was started, reported with the matching page.
     */
    public static void launch(Context context, int from) {
        Intent intent = new Intent(context, Link1V1Activity.class);
        intent.putExtra(Link1V1Activity.FROM, from);
        context.startActivity(intent);
    }

    public static class VoiceConnectionHelper {

        public void openConnection(Context context, int from) {
            launch(context, from);
        }

        public void openConnection(Context context) {
            // Both no-argument entry points report DEFAULT_FROM (5) as the source.
            launch(context, Link1V1Activity.DEFAULT_FROM);
        }

        public void openVoiceMatch(Context context) {
            launch(context, Link1V1Activity.DEFAULT_FROM);
        }

        /**
         * status: CallConstants.OUTGOING for a call this user places, CallConstants.defaultStatus for
         * an invitation. The screen opens once the peer's profile has loaded.
         */
        public static void startCall(Context context, int status, LinkInfo linkInfo) {
            // The Subscription is not kept, so nothing cancels the profile request if the calling
            // screen goes away first.
            ProfileNetmanager.getUserInfo(linkInfo.peer_id)
                    .doOnNext(new LinkChatLauncher<>(context, linkInfo, status))
                    .subscribe(new DefaultSubscriber<>("startCall"));
        }

        /**
         * The extras of LinkChatActivity for this call, once the peer's profile has loaded; nothing is
         * emitted when it does not load.
         */
        public static Observable<Bundle> buildChatBundle(int status, LinkInfo linkInfo) {
            return ProfileNetmanager.getUserInfo(linkInfo.peer_id)
                    .filter(rqd -> rqd.isSuccess && rqd.getResultEntity() != null && rqd.getResultEntity().info != null)
                    .map(rqd -> chatBundle(status, linkInfo, rqd));
        }

        /**
         * These keys must match the extras that LinkChatActivity reads: linkInfoKey, userInfoKey
         * and linkChatTypeKey.
         */
        private static Bundle chatBundle(int status, LinkInfo linkInfo, RspQueenDefault<UserEntity> rqd) {
            Bundle bundle = new Bundle();
            bundle.putParcelable(CallConstants.linkInfoKey, linkInfo);
            bundle.putParcelable(CallConstants.userInfoKey, rqd.getResultEntity().info);
            bundle.putInt(CallConstants.linkChatTypeKey, status);
            return bundle;
        }

        /**
         * Opens a dispatch-order call; extras carry its "schedule_id".
         */
        public static void startWithExtras(Context context, Bundle extras) {
            Intent intent = new Intent(context, Dispatch1v1Activity.class);
            // The bundle is copied as it is; nothing here checks that schedule_id is present.
            intent.putExtras(extras);
            context.startActivity(intent);
        }
    }
}
