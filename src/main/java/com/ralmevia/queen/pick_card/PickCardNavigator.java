/*
 * Static entry points that open pick-card screens: a rule page and the pick-card activity. The
 * rule page URL comes from server-side configuration and is chosen by the user's gender.
 * showPickRule is asynchronous and opens the page only after user info arrives.
 * startPickCardActivity and openPickCard start the activity immediately.
 */
package com.ralmevia.queen.pick_card;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.ralmevia.common.serviceinfo.ServiceInfoManager;
import com.ralmevia.common.user.entity.UserInfoEntity;
import com.ralmevia.queen.base.UrlOpener;
import com.ralmevia.queen.profile.ProfileUserInfoLoader;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public class PickCardNavigator {
    public static ChangeQuickRedirect changeQuickRedirect;

    public PickCardNavigator() {
    }

    public static void showPickRule(@NonNull final Context context, final String eventFrom) {
        if (PatchProxy.proxy(new Object[]{context, eventFrom}, null, changeQuickRedirect, true, 4118, new Class[]{Context.class, String.class}, Void.class).isSupported) {
            return;
        }
        // User info is fetched before anything opens, so the rule page appears only once the
        // entity is emitted.
        ProfileUserInfoLoader.fetchUserInfo().doOnNext(new Action1<UserInfoEntity>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(UserInfoEntity entity) {
                this.openRule(entity);
            }

            public void openRule(UserInfoEntity entity) {
                if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 4117, new Class[]{UserInfoEntity.class}, Void.class).isSupported) {
                    return;
                }
                // A null entity opens nothing.
                if (entity != null) {
                    // Gender picks the URL key: FLOP_RULE_GIRL for female users and FLOP_RULE_BOY
                    // for everyone else. ServiceInfoManager resolves the key to the actual
                    // address.
                    String url = entity.isFemale() ? ServiceInfoManager.getInstance().getUrl("FLOP_RULE_GIRL") : ServiceInfoManager.getInstance().getUrl("FLOP_RULE_BOY");
                    UrlOpener.openUrl(context, url, "");
                }
            }
        }).subscribe(new DefaultSubscriber("startPickRule"));
    }

    public static void startPickCardActivity(@NonNull Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 4119, new Class[]{Context.class}, Void.class).isSupported) {
            return;
        }
        // No FLAG_ACTIVITY_NEW_TASK is set, so callers should pass an Activity context.
        Intent intent = new Intent(context, PickCardActivity.class);
        context.startActivity(intent);
    }

    /**
     * The pick_card route.
     */
    public static void openPickCard(@NonNull Context context) {
        // Has the same effect as startPickCardActivity, including that method's patch check.
        startPickCardActivity(context);
    }
}
