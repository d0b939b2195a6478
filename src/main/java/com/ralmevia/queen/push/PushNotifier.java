/*
 * Turns a received push either into a system notification or into an immediate activity launch.
 * dispatch sends logged-out users toward the launcher, decides whether the app is alive, and
 * parses the JSON into a type-specific entity; chat, letter, voice and video call pushes first
 * wait for an asynchronously built Bundle. Each path builds a PendingIntent aimed at
 * PushTransActivity, or at RouterTransActivity for links, and most paths stack MainActivity
 * beneath it when the app is not alive. In foreground mode that PendingIntent becomes the
 * notification's tap action; otherwise it is sent at once.
 */
package com.ralmevia.queen.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.common.util.ActivityCollector;
import com.ralmevia.queen.MainActivity;
import com.ralmevia.queen.base.route.RouterTransActivity;
import com.ralmevia.queen.chat.ChatUiManager;
import com.ralmevia.queen.chat.activity.ChatMessageActivity;
import com.ralmevia.queen.chat.entity.ChatPushMsgEntity;
import com.ralmevia.queen.entity.MatchLikeEntity;
import com.ralmevia.queen.facetime.FaceTimeNavigator;
import com.ralmevia.queen.facetime.activity.FaceTimeChatActivity;
import com.ralmevia.queen.facetime.service.FaceTimeConstants;
import com.ralmevia.queen.launcher.SocialLauncherActivity;
import com.ralmevia.queen.profile.ProfileNavigator;
import com.ralmevia.queen.profile.activity.UserHomePageActivity;
import com.ralmevia.queen.push.entity.BasePushMsgEntity;
import com.ralmevia.queen.util.BrandIconUtil;
import com.ralmevia.queen.util.SystemInfoUtil;
import com.ralmevia.queen.voice_connection.VoiceConnectionNavigator;
import com.ralmevia.queen.voice_connection.activity.LinkChatActivity;
import com.ralmevia.queen.voice_connection.entity.LinkInfo;
import com.ralmevia.queen.voice_connection.love_cat.Dispatch1v1Activity;
import com.ralmevia.queen.voice_connection.service.CallConstants;
import com.quavatro.ingkee.logger.Logger;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * A single shared instance is obtained through getInstance; it keeps no per-push state, so every
 * piece of push data travels through method parameters.
 */
public class PushNotifier {

    /**
     * Values for dispatch's type argument. Only TYPE_FOREGROUND is tested, so any other value,
     * TYPE_BACKGROUND included, takes the path that sends the PendingIntent directly.
     */
    public static final int TYPE_FOREGROUND = 0;
    public static final int TYPE_BACKGROUND = 1;
    private static final String TAG = PushNotifier.class.getSimpleName();
    /**
     * volatile so that the double-checked creation in getInstance publishes a fully constructed
     * object to other threads.
     */
    private static volatile PushNotifier instance = null;
    /**
     * The same ID names the channel created in showNotification and is passed to the builder,
     * which places each notification on that channel.
     */
    private static final String CHANNEL_ID = "channelID";
    private static final String CHANNEL_NAME = "22新消息";
    /**
     * Checked at the start of each method through PatchProxy.proxy; when the returned result
     * reports isSupported, the method returns that result (or nothing) and skips its own body.
     */
    public static ChangeQuickRedirect quickRedirect;

    /**
     * The unsynchronized null test avoids taking the lock once the instance exists; the second
     * test inside the lock stops two threads that both saw null from creating two instances.
     */
    public static PushNotifier getInstance() {
        PatchProxyResult proxy =
                PatchProxy.proxy(new Object[0], null, quickRedirect, true, 3147, new Class[0],
                        PushNotifier.class);
        if (proxy.isSupported) {
            return (PushNotifier) proxy.result;
        }
        if (instance == null) {
            synchronized (PushNotifier.class) {
                if (instance == null) {
                    instance = new PushNotifier();
                }
            }
        }
        return instance;
    }

    /**
     * Returns quietly when context or pushJson is null, which also keeps the later
     * pushJson.hashCode() call in buildBundleIntent from failing. basePushMsg must be non-null,
     * because its type is read for the log before any check.
     */
    public void dispatch(int type, Context context, String pushJson, @NonNull BasePushMsgEntity basePushMsg, String source) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(type), context, pushJson, basePushMsg, source},
                this, quickRedirect, false, 3148,
                new Class[]{Integer.class, Context.class, String.class, BasePushMsgEntity.class, String.class},
                Void.class).isSupported) {
            return;
        }
        if (context == null || pushJson == null) {
            return;
        }
        Logger.log("推送日志收到推送 push_type：" + basePushMsg.getType());
        boolean isForeground = type == TYPE_FOREGROUND;
        // 当前未登录，直接跳转启动页即可
        if (!QueenUserManager.getInstance().isLogin()) {
            showLauncherNotification(context, pushJson, isForeground, basePushMsg, source);
            return;
        }
        boolean isAlive;
        // In foreground mode, SystemInfoUtil decides whether the app is alive. Otherwise the app
        // counts as alive only when ActivityCollector has a MainActivity recorded. The result
        // decides whether MainActivity is stacked under the target activity.
        if (isForeground) {
            isAlive = SystemInfoUtil.isAppAlive();
        } else {
            isAlive = ActivityCollector.INST.isActivityExist(MainActivity.class);
        }
        // A Java switch on a null String throws NullPointerException, so a push without a type is
        // dropped here.
        if (basePushMsg.getType() == null) {
            return;
        }
        Bundle bundle;
        switch (basePushMsg.getType()) {
            case "message":
            case "topic_reply": {
                ChatPushMsgEntity chatPushMsgEntity = JSON.parseObject(pushJson, ChatPushMsgEntity.class);
                // A missing entity or a peer_id of 0 means nothing is shown or launched for this
                // chat push.
                if (chatPushMsgEntity == null || chatPushMsgEntity.peer_id == 0) {
                    break;
                }
                // isAlive is assigned in two branches, so it is not effectively final and a lambda
                // cannot capture it; this copy can be captured. The notification comes later, when
                // loadChatBundle emits, so dispatch may return before it appears.
                boolean finalIsAlive = isAlive;
                ChatUiManager.loadChatBundle(chatPushMsgEntity.peer_id, 1)
                        .doOnNext(bundle1 -> openChatMessage(context, pushJson, finalIsAlive, source, isForeground, basePushMsg, bundle1))
                        .subscribe(new DefaultSubscriber("getMessagePageBundle"));

                break;
            }
            case "letter": {
                MatchLikeEntity matchLikeEntity = JSON.parseObject(pushJson, MatchLikeEntity.class);
                // Same capture pattern as the chat case; the Bundle built from peer_id and
                // letter_id leads to UserHomePageActivity through openProfile.
                boolean finalIsAlive1 = isAlive;
                ProfileNavigator.buildHomePageBundle(matchLikeEntity.peer_id, matchLikeEntity.letter_id)
                        .doOnNext(bundle1 -> openProfile(context, pushJson, finalIsAlive1, source, isForeground, basePushMsg, bundle1))
                        .subscribe(new DefaultSubscriber("BasePushMsgEntity.LETTER"));
                break;
            }
            case "phone_call": {
                LinkInfo linkInfo = JSON.parseObject(pushJson, LinkInfo.class);
                boolean finalIsAlive2 = isAlive;
                // Voice calls build their Bundle from the parsed LinkInfo, starting from
                // CallConstants.defaultStatus, and open LinkChatActivity through openLinkChat.
                VoiceConnectionNavigator.VoiceConnectionHelper.buildChatBundle(CallConstants.defaultStatus, linkInfo)
                        .doOnNext(bundle1 -> openLinkChat(context, pushJson, finalIsAlive2, source, isForeground, basePushMsg, bundle1))
                        .subscribe(new DefaultSubscriber("BasePushMsgEntity.PHONE_CALL"));
                break;
            }
            case "facetime_call": {
                LinkInfo linkInfo = JSON.parseObject(pushJson, LinkInfo.class);
                boolean finalIsAlive3 = isAlive;
                // Video calls take the same route using FaceTimeConstants.DEFAULT_STATE and
                // FaceTimeChatActivity.
                FaceTimeNavigator.FaceTimeHelper.buildChatBundle(FaceTimeConstants.DEFAULT_STATE, linkInfo)
                        .doOnNext(bundle1 -> openFaceTimeChat(context, pushJson, finalIsAlive3, source, isForeground, basePushMsg, bundle1))
                        .subscribe(new DefaultSubscriber("BasePushMsgEntity.FACE_TIME_CALL"));
                break;
            }
            case "link": {
                // A link push whose url is null or empty does nothing; otherwise the url is handed
                // to RouterTransActivity.
                if (!TextUtils.isEmpty(basePushMsg.url)) {
                    PendingIntent transIntent = buildRouterIntent(context, pushJson, basePushMsg, isAlive);
                    // Foreground shows the notification. Otherwise the PendingIntent is sent right
                    // away, which starts the activity without a tap; a cancelled PendingIntent is
                    // only printed.
                    if (isForeground) {
                        showNotificationIfAllowed(context, basePushMsg, transIntent);
                    } else {
                        try {
                            assert transIntent != null;
                            transIntent.send();
                        } catch (PendingIntent.CanceledException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            }
            case "kitty_call": {
                // kitty_call needs no asynchronous lookup: the schedule id alone goes into the
                // Bundle that targets Dispatch1v1Activity.
                bundle = new Bundle();
                bundle.putLong("schedule_id", basePushMsg.getSchedule_id());
                PendingIntent pendingIntent = buildBundleIntent(bundle, context, pushJson, isAlive, Dispatch1v1Activity.class.getCanonicalName(), source);
                if (isForeground) {
                    showNotificationIfAllowed(context, basePushMsg, pendingIntent);
                } else {
                    try {
                        assert pendingIntent != null;
                        pendingIntent.send();
                    } catch (PendingIntent.CanceledException e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            default: {
                // Unknown types go to PushTransActivity with just the JSON and source when the app
                // is alive; otherwise they reuse the launcher path through SocialLauncherActivity.
                if (isAlive) {
                    PendingIntent pendingIntent = buildPushTransIntent(context, pushJson, source);
                    if (isForeground) {
                        showNotificationIfAllowed(context, basePushMsg, pendingIntent);
                    } else {
                        try {
                            assert pendingIntent != null;
                            pendingIntent.send();
                        } catch (PendingIntent.CanceledException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    showLauncherNotification(context, pushJson, isForeground, basePushMsg, source);
                }
                break;
            }
        }
    }

    //打开会话页面
    private void openChatMessage(Context context, String pushJson, boolean isAlive, String source, boolean isForeground, BasePushMsgEntity basePushMsg, Bundle bundle1) {
        if (PatchProxy.proxy(new Object[]{context, pushJson, new Boolean(isAlive), source, new Boolean(isForeground), basePushMsg, bundle1},
                this, quickRedirect, false, 3158,
                new Class[]{Context.class, String.class, Boolean.class, String.class, Boolean.class, BasePushMsgEntity.class, Bundle.class},
                Void.class).isSupported) {
            return;
        }

        // A null Bundle from loadChatBundle means no notification and no launch for this push.
        if (bundle1 != null) {
            PendingIntent pendingIntent = buildBundleIntent(bundle1, context, pushJson, isAlive, ChatMessageActivity.class.getCanonicalName(), source);
            if (isForeground) {
                showNotificationIfAllowed(context, basePushMsg, pendingIntent);
            } else {
                try {
                    assert pendingIntent != null;
                    pendingIntent.send();
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //跳转到他的主页
    private void openProfile(Context context, String pushJson, boolean finalIsAlive1, String source, boolean isForeground, BasePushMsgEntity basePushMsg, Bundle bundle1) {
        if (PatchProxy.proxy(new Object[]{context, pushJson, new Boolean(finalIsAlive1), source, new Boolean(isForeground), basePushMsg, bundle1},
                this, quickRedirect, false, 3157,
                new Class[]{Context.class, String.class, Boolean.class, String.class, Boolean.class, BasePushMsgEntity.class, Bundle.class},
                Void.class).isSupported) {
            return;
        }
        // Targets UserHomePageActivity; buildBundleIntent merges the Bundle from
        // buildHomePageBundle into the intent extras.
        PendingIntent pendingIntent = buildBundleIntent(bundle1, context, pushJson, finalIsAlive1, UserHomePageActivity.class.getCanonicalName(), source);
        if (isForeground) {
            showNotificationIfAllowed(context, basePushMsg, pendingIntent);
        } else {
            try {
                assert pendingIntent != null;
                pendingIntent.send();
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
            }
        }

    }

    //跳转到linkChat
    private void openLinkChat(Context context, String pushJson, boolean finalIsAlive2, String source, boolean isForeground, BasePushMsgEntity basePushMsg, Bundle bundle1) {
        if (PatchProxy.proxy(new Object[]{context, pushJson, new Boolean(finalIsAlive2), source, new Boolean(isForeground), basePushMsg, bundle1},
                this, quickRedirect, false, 3156,
                new Class[]{Context.class, String.class, Boolean.class, String.class, Boolean.class, BasePushMsgEntity.class, Bundle.class},
                Void.class).isSupported) {
            return;
        }
        // Targets LinkChatActivity with the call Bundle built from LinkInfo, then shows or sends
        // it according to isForeground.
        PendingIntent pendingIntent = buildBundleIntent(bundle1, context, pushJson, finalIsAlive2, LinkChatActivity.class.getCanonicalName(), source);
        if (isForeground) {
            showNotificationIfAllowed(context, basePushMsg, pendingIntent);
        } else {
            try {
                assert pendingIntent != null;
                pendingIntent.send();
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs when the facetime_call Bundle emits. It wraps that Bundle for FaceTimeChatActivity and
     * either posts it as a notification or launches it at once.
     */
    private void openFaceTimeChat(Context context, String pushJson, boolean isAlive, String source, boolean isForeground, BasePushMsgEntity basePushMsg, Bundle bundle1) {
        if (PatchProxy.proxy(new Object[]{context, pushJson, new Boolean(isAlive), source, new Boolean(isForeground), basePushMsg, bundle1},
                this, quickRedirect, false, 3155,
                new Class[]{Context.class, String.class, Boolean.class, String.class, Boolean.class, BasePushMsgEntity.class, Bundle.class},
                Void.class).isSupported) {
            return;
        }
        PendingIntent pendingIntent = buildBundleIntent(bundle1, context, pushJson, isAlive, FaceTimeChatActivity.class.getCanonicalName(), source);
        if (isForeground) {
            showNotificationIfAllowed(context, basePushMsg, pendingIntent);
        } else {
            try {
                assert pendingIntent != null;
                pendingIntent.send();
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the tap action for link pushes: RouterTransActivity receives the raw JSON, SHOW_TYPE
     * 1 and the target url. Request code 0 with FLAG_UPDATE_CURRENT means a newer link push
     * rewrites the extras of an earlier pending one for the same activity.
     */
    private PendingIntent buildRouterIntent(Context context,
                                            String pushJson,
                                            @NonNull BasePushMsgEntity basePushMsg,
                                            boolean isAlive) {
        PatchProxyResult proxy =
                PatchProxy.proxy(new Object[]{context, pushJson, basePushMsg, new Boolean(isAlive)},
                        PushNotifier.this, quickRedirect, false, 3149,
                        new Class[]{Context.class, String.class, BasePushMsgEntity.class,
                                Boolean.class}, PendingIntent.class);
        if (proxy.isSupported) {
            return (PendingIntent) proxy.result;
        }
        Intent transIntent = new Intent(context, RouterTransActivity.class);
        transIntent.putExtra("PUSH_JSON", pushJson);
        transIntent.putExtra("SHOW_TYPE", 1);
        transIntent.putExtra("PUSH_TO_URL", basePushMsg.url);
        if (isAlive) {
            return PendingIntent
                    .getActivity(context, 0, transIntent.setAction(Intent.ACTION_VIEW),
                            PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            // When the app is not alive, getActivities starts MainActivity first and the router
            // activity on top, so leaving the target with Back lands on the main screen rather
            // than exiting the app.
            Intent[] intents = new Intent[2];
            intents[0] = new Intent(context, MainActivity.class);
            intents[1] = transIntent.setAction(Intent.ACTION_VIEW);
            return PendingIntent
                    .getActivities(context, 0, intents,
                            PendingIntent.FLAG_UPDATE_CURRENT);
        }
    }

    /**
     * Called only for unknown push types while the app is alive. PushTransActivity gets the JSON
     * and source with no PUSH_TO_WHERE target, and no MainActivity is stacked beneath it.
     */
    private PendingIntent buildPushTransIntent(Context context, String pushJson, String source) {
        PatchProxyResult proxy =
                PatchProxy.proxy(new Object[]{context, pushJson, source}, PushNotifier.this,
                        quickRedirect, false, 3150,
                        new Class[]{Context.class, String.class, String.class},
                        PendingIntent.class);
        if (proxy.isSupported) {
            return (PendingIntent) proxy.result;
        }
        Intent transIntent = new Intent(context, PushTransActivity.class);
        transIntent.putExtra("PUSH_JSON", pushJson);
        transIntent.putExtra("PUSH_SOURCE", source);
        return PendingIntent
                .getActivity(context, 0, transIntent.setAction(Intent.ACTION_VIEW),
                        PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Shared by the chat, letter, voice call, video call and kitty_call paths; CanonicalName is
     * carried as PUSH_TO_WHERE, the fully qualified name of the target activity class.
     */
    private PendingIntent buildBundleIntent(Bundle b, Context context, String pushJson,
                                            boolean isAlive, String CanonicalName, String source) {
        PatchProxyResult proxy =
                PatchProxy.proxy(new Object[]{b, context, pushJson, new Boolean(isAlive), CanonicalName, source},
                        PushNotifier.this, quickRedirect, false, 3151,
                        new Class[]{Bundle.class, Context.class, String.class, Boolean.class,
                                String.class, String.class}, PendingIntent.class);
        if (proxy.isSupported) {
            return (PendingIntent) proxy.result;
        }
        // The request code is taken from the push payload, so a later push does not replace the
        // extras of an earlier notification that was not tapped.
        Intent transIntent = new Intent(context, PushTransActivity.class);
        transIntent.putExtra("PUSH_TO_WHERE", CanonicalName);
        transIntent.putExtra("PUSH_JSON", pushJson);
        transIntent.putExtra("PUSH_SOURCE", source);
        // The caller's Bundle is merged after the fixed extras, so a key in it named
        // PUSH_TO_WHERE, PUSH_JSON or PUSH_SOURCE would replace those values.
        transIntent.putExtras(b);
        if (isAlive) {
            return PendingIntent
                    .getActivity(context, pushJson.hashCode(), transIntent.setAction(Intent.ACTION_VIEW),
                            PendingIntent.FLAG_UPDATE_CURRENT);

        } else {
            // Same two-intent stack as buildRouterIntent, but keyed by the payload hash instead of
            // 0.
            Intent[] intents = new Intent[2];
            intents[0] = new Intent(context, MainActivity.class);
            intents[1] = transIntent.setAction(Intent.ACTION_VIEW);
            return PendingIntent
                    .getActivities(context, pushJson.hashCode(), intents,
                            PendingIntent.FLAG_UPDATE_CURRENT);
        }
    }

    /**
     * Routes the push toward SocialLauncherActivity, both when nobody is logged in and for unknown
     * types while the app is not alive. TaskStackBuilder wraps the single PushTransActivity
     * intent. Its request code is 0, so a later launcher push updates the extras of this same
     * pending intent.
     */
    private void showLauncherNotification(Context context, String pushJson, boolean isForeground,
                                          BasePushMsgEntity basePushMsg, String source) {
        if (PatchProxy.proxy(new Object[]{context, pushJson, new Boolean(isForeground), basePushMsg, source},
                this, quickRedirect, false, 3152,
                new Class[]{Context.class, String.class, Boolean.class, BasePushMsgEntity.class, String.class},
                Void.class).isSupported) {
            return;
        }
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        Intent transIntent = new Intent(context, PushTransActivity.class);
        transIntent.putExtra("PUSH_TO_WHERE", SocialLauncherActivity.class.getCanonicalName());
        transIntent.putExtra("PUSH_JSON", pushJson);
        transIntent.putExtra("PUSH_SOURCE", source);

        stackBuilder.addNextIntent(transIntent);
        PendingIntent pendingIntent =
                stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        if (isForeground) {
            showNotificationIfAllowed(context, basePushMsg, pendingIntent);
        } else {
            try {
                assert pendingIntent != null;
                pendingIntent.send();
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * When SystemInfoUtil reports either of the two brands it checks, the foreground path posts
     * nothing locally, and the PendingIntent is neither shown nor sent.
     */
    private void showNotificationIfAllowed(Context context, BasePushMsgEntity basePushMsgEntity, PendingIntent pendingIntent) {
        if (PatchProxy.proxy(new Object[]{context, basePushMsgEntity, pendingIntent},
                this, quickRedirect, false, 3153,
                new Class[]{Context.class, BasePushMsgEntity.class, PendingIntent.class},
                Void.class).isSupported) {
            return;
        }
        // 小米、华为手机上不弹出本地通知
        if (!SystemInfoUtil.isXiaomi() && !SystemInfoUtil.isHuawei()) {
            showNotification(context, basePushMsgEntity, pendingIntent, null);
        }
    }

    /**
     * Posts one notification per call, using the entity's title for the ticker and title, its body
     * as text, and the given PendingIntent as the tap action.
     */
    private void showNotification(Context context, BasePushMsgEntity entity, PendingIntent pendingIntent, Bitmap largeIcon) {
        if (PatchProxy.proxy(new Object[]{context, entity, pendingIntent, largeIcon},
                this, quickRedirect, false, 3154,
                new Class[]{Context.class, BasePushMsgEntity.class, PendingIntent.class, Bitmap.class},
                Void.class).isSupported) {
            return;
        }
        NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26. Creating a channel whose ID already exists
        // does not add a second one. The vibration pattern is in milliseconds, starting with a 100
        // ms delay, then alternating between vibrate and pause.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel =
                    new NotificationChannel(CHANNEL_ID, CHANNEL_NAME,
                            NotificationManager.IMPORTANCE_LOW);
            notificationChannel.enableVibration(true);
            notificationChannel.setShowBadge(false);
            notificationChannel.setVibrationPattern(
                    new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

            if (manager != null) {
                manager.createNotificationChannel(notificationChannel);
            }
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);
        String sound = entity.getSound();
        if (TextUtils.equals(sound, "push_phone_call")) {
        }
        builder.setSmallIcon(BrandIconUtil.getLauncherIcon());
        builder.setTicker(entity.getTitle());
        builder.setContentTitle(entity.getTitle());
        builder.setContentText(entity.getBody());
        builder.setContentIntent(pendingIntent);
        // setNumber(1) marks each notification as a single item; setAutoCancel removes it once
        // tapped.
        builder.setNumber(1);
        builder.setAutoCancel(true);
        Notification notification = builder.build();
        // FLAG_AUTO_CANCEL is also ORed directly onto the built Notification. defaults is assigned
        // rather than ORed, so DEFAULT_SOUND becomes the only default.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.defaults = Notification.DEFAULT_SOUND;
        // The ID falls in 1000..1999; for example, Math.random() returning 0.25 gives 0.25 * 1000
        // + 1000 = 1250. A fresh ID per call adds a new notification rather than updating the
        // previous one.
        int notifyID = (int) (Math.random() * 1000 + 1000);
        if (manager != null) {
            manager.notify(notifyID, notification);
        }
    }
}
