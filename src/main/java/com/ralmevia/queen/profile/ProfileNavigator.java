/*
 * Starts the profile-related screens from static helpers, recording a tracking event before some
 * launches. Two helpers build the bundle for UserHomePageActivity through three chained requests:
 * the current user (cached or fetched), the target user's info, then a letter's detail.
 * openHomePageFromPick launches the screen itself, while buildHomePageBundle hands the bundle back
 * as an Observable. Every method first asks PatchProxy whether a runtime patch handles the call;
 * its own body runs only when none does.
 */
package com.ralmevia.queen.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.common.user.entity.UserInfoEntity;
import com.ralmevia.queen.flutter_sup.FlutterRouter;
import com.ralmevia.queen.notes.entity.LetterDetailResult;
import com.ralmevia.queen.notes.entity.LetterEntity;
import com.ralmevia.queen.notes.model.LetterNetManager;
import com.ralmevia.queen.pick_card.entity.PickCardDetailEntity;
import com.ralmevia.queen.pick_card.entity.PickDetailWrapEntity;
import com.ralmevia.queen.pick_card.entity.PostPickCardWrap;
import com.ralmevia.queen.profile.activity.BindPhoneActivity;
import com.ralmevia.queen.profile.activity.FaceVerifiedActivity;
import com.ralmevia.queen.profile.activity.FaceVerifyResultActivity;
import com.ralmevia.queen.profile.activity.MyCertificationActivity;
import com.ralmevia.queen.profile.activity.PersonalInfoActivity;
import com.ralmevia.queen.profile.activity.UserHomePageActivity;
import com.ralmevia.queen.profile.entity.UserEntity;
import com.ralmevia.queen.tracker_report.TrackUtils;
import com.ralmevia.track.codegen.TrackBjEditPage;
import com.ralmevia.track.codegen.TrackBjFaceEnterClick;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.ref.WeakReference;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class ProfileNavigator {
    /**
     * Patch redirect consulted by every PatchProxy.proxy call in this class; each anonymous
     * function below carries its own.
     */
    public static ChangeQuickRedirect quickRedirect;

    public static void startFlutterProfile(Context pageContext, int uid, int from) {
        if (!PatchProxy.proxy(new Object[]{pageContext, new Integer(uid), new Integer(from)}, null, quickRedirect, true, 3713, new Class[]{Context.class, Integer.class, Integer.class}, Void.class).isSupported) {
            // FlutterRouter builds the intent, so this screen gets no extras or flags from here.
            pageContext.startActivity(FlutterRouter.Companion.createHomePageIntent(pageContext, uid, from));
        }
    }

    /**
     * Opens the home page for a pick entry the caller already holds, so no network request is
     * needed.
     */
    public static void openProfileFromPick(Context pageContext, int uid, PickDetailWrapEntity activityFromObj) {
        if (!PatchProxy.proxy(new Object[]{pageContext, new Integer(uid), activityFromObj}, null, quickRedirect, true, 3714, new Class[]{Context.class, Integer.class, PickDetailWrapEntity.class}, Void.class).isSupported) {
            Intent intent = new Intent(pageContext, UserHomePageActivity.class);
            intent.putExtra("uid", uid);
            intent.putExtra("from_type", 3);
            // Extras match buildPickBundle's key for key except "from", which is 1 here and 2
            // there.
            intent.putExtra("from", 1);
            intent.putExtra("FROM_OBJECT", activityFromObj);
            pageContext.startActivity(intent);
        }
    }

    public static void openHomePageFromPick(Context pageContext, final int uid, final long letter_id) {
        if (!PatchProxy.proxy(new Object[]{pageContext, new Integer(uid), new Long(letter_id)}, null, quickRedirect, true, 3715, new Class[]{Context.class, Integer.class, Long.class}, Void.class).isSupported) {
            // Held weakly so the pending requests do not keep a screen alive; if it is gone by the
            // time the letter arrives, nothing is launched.
            final WeakReference<Context> contextRef = new WeakReference<>(pageContext);
            // Emits the current user from the cache, or from the network when nothing is cached.
            ProfileUserInfoLoader.fetchUserInfo().flatMap(new Func1<UserInfoEntity, Observable<?>>() {
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public Observable<?> call(UserInfoEntity MineInfo) {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{MineInfo}, this, quickRedirect, false, 3518, new Class[]{UserInfoEntity.class}, Observable.class);
                    if (proxy.isSupported) {
                        return (Observable) proxy.result;
                    }
                    // A failed fetch yields null, which falls back to gender 0 for the letter
                    // request.
                    final int minegender = MineInfo != null ? MineInfo.gender : 0;
                    // Fetches the profile of the user being opened.
                    return ProfileNetmanager.getUserInfo(uid).filter(new Func1<RspQueenDefault<UserEntity>, Boolean>() {
                        public static ChangeQuickRedirect quickRedirect;

                        public Boolean call(RspQueenDefault<UserEntity> rsp) {
                            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{rsp}, this, quickRedirect, false, 3826, new Class[]{RspQueenDefault.class}, Boolean.class);
                            if (proxy.isSupported) {
                                return (Boolean) proxy.result;
                            }
                            // Drops failed or empty replies, for example isSuccess true but info
                            // null, so the chain completes without any letter request or launch.
                            return Boolean.valueOf(rsp.isSuccess && rsp.getResultEntity() != null && rsp.getResultEntity().info != null);
                        }
                    }).flatMap(new Func1<RspQueenDefault<UserEntity>, Observable<?>>() {
                        public static ChangeQuickRedirect quickRedirect;

                        public Observable<?> call(RspQueenDefault<UserEntity> rsp) {
                            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{rsp}, this, quickRedirect, false, 3517, new Class[]{RspQueenDefault.class}, Observable.class);
                            if (proxy.isSupported) {
                                return (Observable) proxy.result;
                            }
                            // Safe to read because the filter above let through only replies with
                            // non-null info.
                            final UserInfoEntity info = rsp.getResultEntity().info;
                            // The letter request takes the viewer's gender and the letter id; the
                            // launch is a side effect of doOnNext, not a result.
                            return LetterNetManager.getLetterDetail(minegender, letter_id).doOnNext(new Action1<RspQueenDefault<LetterDetailResult>>() {
                                public static ChangeQuickRedirect quickRedirect;

                                public void call(RspQueenDefault<LetterDetailResult> rsp) {
                                    // Launches only when no patch handled the call, the letter
                                    // reply is complete down to its letter, and the context is
                                    // still reachable.
                                    if (!PatchProxy.proxy(new Object[]{rsp}, this, quickRedirect, false, 3940, new Class[]{RspQueenDefault.class}, Void.class).isSupported && rsp.isSuccess && rsp.getResultEntity() != null && rsp.getResultEntity().data != null && rsp.getResultEntity().data.letter != null && contextRef.get() != null) {
                                        LetterEntity letter = rsp.getResultEntity().data.letter;
                                        Intent intent = new Intent(contextRef.get(), UserHomePageActivity.class);
                                        intent.putExtras(buildPickBundle(uid, letter_id, letter, info));
                                        contextRef.get().startActivity(intent);
                                    }
                                }
                            });
                        }
                    });
                }
            }).subscribe(new DefaultSubscriber("openHomePageFromPick uid:" + uid));
        }
    }

    /**
     * Runs the same chain as openHomePageFromPick but returns the bundle instead of launching. The
     * caller must subscribe to start it and must handle three outcomes: a bundle, a null bundle,
     * or no emission when the user filter drops the reply.
     */
    public static Observable<Bundle> buildHomePageBundle(final int uid, final long letter_id) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(uid), new Long(letter_id)}, null, quickRedirect, true, 3716, new Class[]{Integer.class, Long.class}, Observable.class);
        return proxy.isSupported ? (Observable) proxy.result : ProfileUserInfoLoader.fetchUserInfo().flatMap(new Func1<UserInfoEntity, Observable<Bundle>>() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public Observable<Bundle> call(UserInfoEntity MineInfo) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{MineInfo}, this, quickRedirect, false, 3421, new Class[]{UserInfoEntity.class}, Observable.class);
                if (proxy.isSupported) {
                    return (Observable) proxy.result;
                }
                final int minegender = MineInfo != null ? MineInfo.gender : 0;
                return ProfileNetmanager.getUserInfo(uid).filter(new Func1<RspQueenDefault<UserEntity>, Boolean>() {
                    public static ChangeQuickRedirect quickRedirect;

                    public Boolean call(RspQueenDefault<UserEntity> rsp) {
                        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{rsp}, this, quickRedirect, false, 3422, new Class[]{RspQueenDefault.class}, Boolean.class);
                        if (proxy.isSupported) {
                            return (Boolean) proxy.result;
                        }
                        // Same test as in openHomePageFromPick: a missing profile ends the chain
                        // with nothing emitted.
                        return Boolean.valueOf(rsp.isSuccess && rsp.getResultEntity() != null && rsp.getResultEntity().info != null);
                    }
                }).flatMap(new Func1<RspQueenDefault<UserEntity>, Observable<Bundle>>() {
                    public static ChangeQuickRedirect quickRedirect;

                    public Observable<Bundle> call(RspQueenDefault<UserEntity> rsp) {
                        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{rsp}, this, quickRedirect, false, 3809, new Class[]{RspQueenDefault.class}, Observable.class);
                        if (proxy.isSupported) {
                            return (Observable) proxy.result;
                        }
                        final UserInfoEntity info = rsp.getResultEntity().info;
                        return LetterNetManager.getLetterDetail(minegender, letter_id).map(new Func1<RspQueenDefault<LetterDetailResult>, Bundle>() {
                            public static ChangeQuickRedirect quickRedirect;

                            public Bundle call(RspQueenDefault<LetterDetailResult> rsp) {
                                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{rsp}, this, quickRedirect, false, 3456, new Class[]{RspQueenDefault.class}, Bundle.class);
                                if (proxy.isSupported) {
                                    return (Bundle) proxy.result;
                                }
                                // Emits null rather than an error when the letter is missing, so
                                // subscribers must null-check the bundle.
                                if (!rsp.isSuccess || rsp.getResultEntity() == null || rsp.getResultEntity().data == null || rsp.getResultEntity().data.letter == null) {
                                    return null;
                                }
                                return buildPickBundle(uid, letter_id, rsp.getResultEntity().data.letter, info);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Uses the same keys and from_type 3 as openProfileFromPick, with "from" set to 2 for this
     * path.
     */
    private static Bundle buildPickBundle(int uid, long letter_id, LetterEntity letter, UserInfoEntity info) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(uid), new Long(letter_id), letter, info}, null, quickRedirect, true, 3717, new Class[]{Integer.class, Long.class, LetterEntity.class, UserInfoEntity.class}, Bundle.class);
        if (proxy.isSupported) {
            return (Bundle) proxy.result;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("uid", uid);
        bundle.putInt("from_type", 3);
        bundle.putInt("from", 2);
        // Stored as a Parcelable, so PickDetailWrapEntity must implement Parcelable.
        bundle.putParcelable("FROM_OBJECT", buildPickDetail(letter_id, letter, info, uid));
        return bundle;
    }

    @NonNull
    private static PickDetailWrapEntity buildPickDetail(long letter_id, LetterEntity letter, UserInfoEntity info, int uid) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Long(letter_id), letter, info, new Integer(uid)}, null, quickRedirect, true, 3718, new Class[]{Long.class, LetterEntity.class, UserInfoEntity.class, Integer.class}, PickDetailWrapEntity.class);
        if (proxy.isSupported) {
            return (PickDetailWrapEntity) proxy.result;
        }
        PickDetailWrapEntity detail = new PickDetailWrapEntity();
        detail.letter_id = letter_id;
        detail.mDetailEntity = new PickCardDetailEntity();
        detail.mDetailEntity.user_info = info;
        // Always marks the new detail with beliked_status 1 and, below, clickType 1.
        detail.mDetailEntity.beliked_status = 1;
        // The letter text goes into the detail's chat_info and again into the post wrapper's.
        detail.mDetailEntity.chat_info = letter.text;
        detail.clickType = 1;
        PostPickCardWrap postPickCardWrap = new PostPickCardWrap();
        // pick_id receives the opened profile's uid, not the letter id.
        postPickCardWrap.pick_id = uid;
        postPickCardWrap.chat_info = letter.text;
        detail.mPostWrap = postPickCardWrap;
        return detail;
    }

    /**
     * Tracks the entry source even when the context is null; only the launch is skipped.
     */
    public static void startProfileEdit(@Nullable Context pageContext, String pageFrom) {
        if (!PatchProxy.proxy(new Object[]{pageContext, pageFrom}, null, quickRedirect, true, 3719, new Class[]{Context.class, String.class}, Void.class).isSupported) {
            TrackBjEditPage pageEvent = new TrackBjEditPage();
            pageEvent.enter = pageFrom;
            TrackUtils.track(pageEvent);
            if (pageContext != null) {
                pageContext.startActivity(new Intent(pageContext, ProfileEditActivity.class));
            }
        }
    }

    public static void startFaceVerify(Context pageContext, int from) {
        if (!PatchProxy.proxy(new Object[]{pageContext, new Integer(from)}, null, quickRedirect, true, 3720, new Class[]{Context.class, Integer.class}, Void.class).isSupported) {
            TrackBjFaceEnterClick faceEnterClick = new TrackBjFaceEnterClick();
            // The source is sent as a string, for example from 2 becomes "2".
            faceEnterClick.from = String.valueOf(from);
            TrackUtils.track(faceEnterClick);
            Intent intent = new Intent(pageContext, FaceVerifiedActivity.class);
            // Intent.FLAG_ACTIVITY_NEW_TASK allows starting from a context that is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            pageContext.startActivity(intent);
        }
    }

    /**
     * Passes the verification outcome and the face image path as the "verify_result" and
     * "face_path" extras.
     */
    public static void startFaceVerifyResult(Context pageContext, int verifyResult, String facePath) {
        if (!PatchProxy.proxy(new Object[]{pageContext, new Integer(verifyResult), facePath}, null, quickRedirect, true, 3721, new Class[]{Context.class, Integer.class, String.class}, Void.class).isSupported) {
            Intent intent = new Intent(pageContext, FaceVerifyResultActivity.class);
            intent.putExtra("verify_result", verifyResult);
            intent.putExtra("face_path", facePath);
            pageContext.startActivity(intent);
        }
    }

    public static void startBindPhone(Context pageContext) {
        if (!PatchProxy.proxy(new Object[]{pageContext}, null, quickRedirect, true, 3722, new Class[]{Context.class}, Void.class).isSupported) {
            pageContext.startActivity(new Intent(pageContext, BindPhoneActivity.class));
        }
    }

    /**
     * Forwards "from" as an int extra and adds NEW_TASK, as startFaceVerify does.
     */
    public static void startPersonalInfo(Context pageContext, int from) {
        if (!PatchProxy.proxy(new Object[]{pageContext, new Integer(from)}, null, quickRedirect, true, 3723, new Class[]{Context.class, Integer.class}, Void.class).isSupported) {
            Intent intent = new Intent(pageContext, PersonalInfoActivity.class);
            intent.putExtra("from", from);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            pageContext.startActivity(intent);
        }
    }

    /**
     * Adds NEW_TASK, as startFaceVerify does.
     */
    public static void startMyCertification(Context pageContext) {
        if (!PatchProxy.proxy(new Object[]{pageContext}, null, quickRedirect, true, 3724, new Class[]{Context.class}, Void.class).isSupported) {
            Intent intent = new Intent(pageContext, MyCertificationActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            pageContext.startActivity(intent);
        }
    }
}
