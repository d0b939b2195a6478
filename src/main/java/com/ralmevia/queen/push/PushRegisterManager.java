/*
 * Registers this device's push tokens with the app server, unregisters them, and turns
 * notification reception on or off in the Huawei and Xiaomi SDKs. Each register method reads one
 * provider's token and stops if PushTokens.isValidToken rejects it. Otherwise it posts a
 * PushRegisterParam whose meta list holds one Meta pairing a push type code with that token. The
 * server reply is only logged, and errors go to CrashReportAction1 under a per-call label. The
 * request objects fill brand, user id, device id and ROM info from the private static helpers at
 * the moment they are constructed.
 */
package com.ralmevia.queen.push;

import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.push.handler.EnableReceiveNotifyMsgHandler;
import com.ralmevia.common.base.BaseEntity;
import com.ralmevia.common.network.HttpWorkerWrapper;
import com.ralmevia.common.network.atom.PhoneInfoConfig;
import com.ralmevia.common.network.builder.InkeDefaultURLBuilder;
import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.common.util.CrashReportAction1;
import com.ralmevia.queen.push.passthrough.PushTokens;
import com.ralmevia.queen.push.registation.BuildProps;
import com.ralmevia.queen.util.assertion.Assertions;
import com.quavatro.ingkee.base.utils.AppContextHolder;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.json.JsonUtils;
import com.quavatro.ingkee.network.builder.ParamBuilderAnnotations;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.quavatro.ingkee.network.http.response.EntityResponse;
import com.quavatro.ingkee.logger.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class PushRegisterManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "PushRegisterManager";
    /**
     * Push type codes for Meta.push_type; the register methods pass the matching literals 2, 3 and
     * 8.
     */
    private static final int PUSH_TYPE_JPUSH = 2;
    static final int PUSH_TYPE_JPUSH_ALT = 2;
    private static final int PUSH_TYPE_MIPUSH = 3;
    private static final int PUSH_TYPE_HUAWEI = 8;
    private static final int PUSH_TYPE_CODE_9 = 9;
    private static final int PUSH_TYPE_CODE_10 = 10;


    /**
     * The three steps run in this order and do not depend on each other: each returns early when
     * its own token is invalid, so one missing provider does not stop the rest.
     */
    public static void registerAll() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3136, new Class[0], Void.class).isSupported) {
            return;
        }
        registerJPush();
        registerMiPush();
        registerHuaWeiPush();
    }


    /**
     * The request body comes from UnRegisterPushParams, whose fields are read from the current
     * user and device at construction. Here uid is only logged and checked to be positive through
     * Assertions.
     */
    public static void unregisterPush(int uid) {
        if (PatchProxy.proxy(new Object[]{new Integer(uid)}, null, changeQuickRedirect, true, 3137, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        Logger.log("", Integer.valueOf(uid));
        Assertions.assertTrue(uid > 0);
        UnRegisterPushParams push = new UnRegisterPushParams();

        // On success the response and its raw result are logged; any error goes to
        // CrashReportAction1 with the label "unregister push".
        HttpWorkerWrapper.post(push, new EntityResponse(BaseEntity.class), (byte) 0).subscribe(new Action1() {
                                                                                                   public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                                                                                                   public void call(Object obj) {
                                                                                                       // The raw Action1 hands over an Object, so it is
                                                                                                       // cast to EntityResponse before logging.
                                                                                                       handleResponse((EntityResponse) obj);
                                                                                                   }

                                                                                                   public void handleResponse(EntityResponse<BaseEntity> responseEntity) {
                                                                                                       if (PatchProxy.proxy(new Object[]{responseEntity}, this, changeQuickRedirect, false, 3135, new Class[]{EntityResponse.class}, Void.class).isSupported) {
                                                                                                           return;
                                                                                                       }
                                                                                                       Logger.log("", responseEntity, responseEntity.getRawResult());
                                                                                                   }
                                                                                               }, new CrashReportAction1("unregister push")
        );
    }


    public static void registerJPush() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3138, new Class[0], Void.class).isSupported) {
            return;
        }
        // If the JPush registration id fails the token check, the method returns without a
        // request.
        String registerId = PushTokens.getJPushRegistrationId();
        Logger.log("", registerId);
        if (!PushTokens.isValidToken(registerId)) {
            return;
        }
        PushRegisterParam pushRegisterParam = new PushRegisterParam();
        // Code 2 equals PUSH_TYPE_JPUSH; each request carries exactly this one Meta.
        pushRegisterParam.meta.add(new Meta(2, registerId));
        HttpWorkerWrapper.post(pushRegisterParam, new EntityResponse(BaseEntity.class), (byte) 0)
                .subscribe(new Action1() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(Object obj) {
                        handleResponse((EntityResponse) obj);
                    }

                    public void handleResponse(EntityResponse<BaseEntity> responseEntity) {
                        if (PatchProxy.proxy(new Object[]{responseEntity}, this, changeQuickRedirect, false, 3184, new Class[]{EntityResponse.class}, Void.class).isSupported) {
                            return;
                        }
                        Logger.log("", responseEntity.getRawResult());
                    }
                }, new CrashReportAction1("registerJPush"));
    }


    public static void registerMiPush() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3139, new Class[0], Void.class).isSupported) {
            return;
        }
        String registerId = PushTokens.getMiPushToken();
        Logger.log("[push register v2] 注册小米推送: ", registerId);
        if (!PushTokens.isValidToken(registerId)) {
            return;
        }
        PushRegisterParam pushRegisterParam = new PushRegisterParam();
        // Code 3 equals PUSH_TYPE_MIPUSH; the flow otherwise mirrors registerJPush.
        pushRegisterParam.meta.add(new Meta(3, registerId));
        HttpWorkerWrapper.post(pushRegisterParam, new EntityResponse(BaseEntity.class), (byte) 0)
                .subscribe(new Action1() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(Object obj) {
                        handleResponse((EntityResponse) obj);
                    }

                    public void handleResponse(EntityResponse<BaseEntity> responseEntity) {
                        if (PatchProxy.proxy(new Object[]{responseEntity}, this, changeQuickRedirect, false, 3124, new Class[]{EntityResponse.class}, Void.class).isSupported) {
                            return;
                        }
                        Logger.log("[push register v2] 注册小米推送结果: ", responseEntity.getRawResult());
                    }
                }, new CrashReportAction1("registerMiPush"));
    }


    public static void registerHuaWeiPush() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3140, new Class[0], Void.class).isSupported) {
            return;
        }
        // The Huawei token comes from the preference HuaWeiPushReceiver fills in onToken, not from
        // PushTokens.
        String registerId = HuaWeiPushReceiver.getToken();
        Logger.log("[push register v2] 注册华为推送", registerId);
        if (!PushTokens.isValidToken(registerId)) {
            return;
        }
        PushRegisterParam pushRegisterParam = new PushRegisterParam();
        // Code 8 equals PUSH_TYPE_HUAWEI.
        pushRegisterParam.meta.add(new Meta(8, registerId));
        HttpWorkerWrapper.post(pushRegisterParam, new EntityResponse(BaseEntity.class), (byte) 0)
                .subscribe(new Action1() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(Object object) {
                        handleResponse((EntityResponse) object);
                    }


                    public void handleResponse(EntityResponse<BaseEntity> responseEntity) {
                        if (PatchProxy.proxy(new Object[]{responseEntity}, this, changeQuickRedirect, false, 3187, new Class[]{EntityResponse.class}, Void.class).isSupported) {
                            return;
                        }
                        Logger.log("[push register v2] 注册华为推送结果: ", responseEntity.getRawResult());
                    }
                }, new CrashReportAction1("registerHuaWeiPush"));
    }


    /**
     * Request body for the PUSH_REGISTER url key, built by InkeDefaultURLBuilder. Field
     * initializers run in the private constructor, so model, id, device_id and rom show the state
     * at the moment the object is created.
     */
    @ParamBuilderAnnotations.ParamRequest(urlKey = "PUSH_REGISTER", builder = InkeDefaultURLBuilder.class)
    private static class PushRegisterParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        final int platform = 2;
        final String app = "22";
        final int version = 128;
        final String model = PushRegisterManager.getBrand();
        final String id = PushRegisterManager.getUserId();
        final String device_id = PushRegisterManager.getDeviceId();
        final String rom = PushRegisterManager.getRomInfo();
        /**
         * The list has room for two entries, but each register method adds one.
         */
        List<Meta> meta = new ArrayList(2);

        private PushRegisterParam() {
        }
    }


    @ParamBuilderAnnotations.ParamRequest(urlKey = "PUSH_REGISTER", builder = InkeDefaultURLBuilder.class)
    private static class UnRegisterPushParams extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        final int platform = 2;
        final String app = "22";
        final int version = 128;
        final String model = PushRegisterManager.getBrand();
        final String id = PushRegisterManager.getUserId();
        final String device_id = PushRegisterManager.getDeviceId();
        final String rom = PushRegisterManager.getRomInfo();
        final int notify_enable = PushRegisterManager.isNotifyEnabled() ? 1 : 0;

        private UnRegisterPushParams() {
        }
    }

    /**
     * One entry of the meta list, pairing a push type code with that provider's token.
     */
    private static class Meta implements ProguardKeep {
        public static ChangeQuickRedirect changeQuickRedirect;
        int push_type;
        String token;

        public Meta(int push_type, String token) {
            this.push_type = push_type;
            this.token = token;
        }
    }

    /**
     * Sends the uid as a decimal string; for example, uid 1024 becomes "1024".
     */
    private static String getUserId() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3141, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return String.valueOf(QueenUserManager.ins().getUid());
    }


    /**
     * Build.BRAND is the brand string from the OS build properties; this helper has no patch
     * guard.
     */
    @NonNull
    private static String getBrand() {
        return Build.BRAND;
    }


    /**
     * Uses smid first and falls back to devi only when smid is null or empty; devi is returned
     * without a check.
     */
    private static String getDeviceId() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3142, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (!TextUtils.isEmpty(PhoneInfoConfig.smid)) {
            return PhoneInfoConfig.smid;
        }
        return PhoneInfoConfig.devi;
    }


    /**
     * Serializes the ROM details from BuildProps into a single JSON string so they go out as one
     * text field.
     */
    private static String getRomInfo() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3143, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return JsonUtils.toJson(BuildProps.getRomInfo());
    }


    /**
     * Asks NotificationManagerCompat through the application context whether the user allows this
     * app's notifications, so no Activity is needed.
     */
    public static boolean isNotifyEnabled() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3144, new Class[0], Boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        return NotificationManagerCompat.from(AppContextHolder.getContext()).areNotificationsEnabled();
    }


    /**
     * Acts on the Huawei and Xiaomi SDKs only. The Huawei result code reaches an empty onResult
     * and is not checked.
     */
    public static void disableNotifyMsg() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3145, new Class[0], Void.class).isSupported) {
            return;
        }
        HMSAgent.Push.enableReceiveNotifyMsg(false, new EnableReceiveNotifyMsgHandler() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.huawei.android.hms.agent.push.handler.EnableReceiveNotifyMsgHandler
            public void onResult(int rst) {
            }
        });
        MiPushClient.disablePush(AppContextHolder.getContext());
    }


    /**
     * Mirror of disableNotifyMsg: re-enables Huawei notification messages, ignoring the result
     * code, and resumes MiPush.
     */
    public static void enableNotifyMsg() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3146, new Class[0], Void.class).isSupported) {
            return;
        }
        HMSAgent.Push.enableReceiveNotifyMsg(true, new EnableReceiveNotifyMsgHandler() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.huawei.android.hms.agent.push.handler.EnableReceiveNotifyMsgHandler
            public void onResult(int rtnCode) {
            }
        });
        MiPushClient.enablePush(AppContextHolder.getContext());
    }
}
