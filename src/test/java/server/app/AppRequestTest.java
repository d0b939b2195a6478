package server.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quavatro.ingkee.base.utils.AppContextHolder;
import com.quavatro.ingkee.base.utils.PrefsUtils;
import com.quavatro.ingkee.network.builder.ParamBuilderAnnotations;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.ralmevia.common.base.BaseEntity;
import com.ralmevia.common.network.HttpWorkerWrapper;
import com.ralmevia.common.network.builder.InkeDefaultURLBuilder;
import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.common.serviceinfo.ServiceInfoManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import rx.Scheduler;
import rx.android.plugins.RxAndroidPlugins;
import rx.android.schedulers.AndroidSchedulers;
import rx.android.plugins.RxAndroidSchedulersHook;
import rx.schedulers.Schedulers;
import server.AppServer;

/**
 * The setting that points the app at the server: the service-info JSON stored under the app's preference
 * "service-info-cache-public-env-s". The app's own request stack (HttpWorkerWrapper, InkeDefaultURLBuilder,
 * RspQueenDefault) then logs a phone in by code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.quavatro.ingkee.base.utils.HolderApplication.class)
public class AppRequestTest {
    @ParamBuilderAnnotations.ParamRequest(urlKey = "GET_SMS_CODE", builder = InkeDefaultURLBuilder.class)
    public static class SmsParam extends ParamEntity {
        public String dial_code = "86";
        public String phone_number;
    }

    @ParamBuilderAnnotations.ParamRequest(urlKey = "SMS_CODE_LOGIN", builder = InkeDefaultURLBuilder.class)
    public static class LoginParam extends ParamEntity {
        public String dial_code = "86";
        public String phone_number;
        public String sms_id;
        public String code;
    }

    public static class SmsResult extends BaseEntity {
        public String sms_id;
    }

    public static class LoginResult extends BaseEntity {
        public int uid;
        public String sid;
    }

    @After
    public void tearDown() {
        RxAndroidPlugins.getInstance().reset();
        AndroidSchedulers.reset();
    }

    @Test
    public void theAppsRequestsReachTheServerThroughTheServiceInfoPreference() throws Exception {
        // The plugins take a hook once: any earlier AndroidSchedulers use has installed the default one.
        RxAndroidPlugins.getInstance().reset();
        RxAndroidPlugins.getInstance().registerSchedulersHook(new RxAndroidSchedulersHook() {
            @Override
            public Scheduler getMainThreadScheduler() {
                return Schedulers.immediate();
            }
        });
        AndroidSchedulers.reset();
        AppContextHolder.setApplication(RuntimeEnvironment.getApplication());
        AppServer server = AppServer.shared();
        // The app's preference store (kept from the process's first Application) and its environment, switched
        // away and back, as setting the same environment again keeps the old store.
        ServiceInfoManager.getInstance().setEnv(ServiceInfoManager.Environment.TestEnv);
        PrefsUtils.PreferenceHelper.getPreference("service-info-cache-public-env-s", "").set(server.serviceInfoJson());
        ServiceInfoManager.getInstance().setEnv(ServiceInfoManager.Environment.PublicEnv);

        SmsParam sms = new SmsParam();
        sms.phone_number = "13600000001";
        RspQueenDefault<SmsResult> sent = HttpWorkerWrapper.post(sms, new RspQueenDefault<>(SmsResult.class), (byte) 0)
                .toBlocking().first();
        assertTrue(sent.isSuccess());

        LoginParam login = new LoginParam();
        login.phone_number = sms.phone_number;
        login.sms_id = sent.getResultEntity().sms_id;
        login.code = server.smsCode(sms.phone_number);
        RspQueenDefault<LoginResult> user = HttpWorkerWrapper.post(login, new RspQueenDefault<>(LoginResult.class), (byte) 0)
                .toBlocking().first();
        assertTrue(user.getResultEntity().uid > 0);
        assertFalse(user.getResultEntity().sid.isEmpty());
    }
}
