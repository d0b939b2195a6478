package com.ralmevia.queen.login;

import static com.ralmevia.queen.profile.ProfileTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.queen.MainActivity;
import com.ralmevia.queen.StartFlow;
import com.ralmevia.queen.login.activity.LoginPreActivity;
import com.ralmevia.queen.login.activity.OriginProfileEditActivity;
import com.ralmevia.queen.login.activity.PwSettingActivity;
import com.ralmevia.queen.profile.ProfileTestSupport;
import com.ralmevia.queen.setting.SettingUiManager;
import com.wellara.assassin.R;
import com.wellara.assassin.login.activity.LoginActivity;
import com.quavatro.ingkee.base.utils.codec.EncodeUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.List;

import server.AppServer;

/**
 * The login flow from the launcher, as a user goes through it: the agreement, the phone number
 * and its code, then the password and the profile step for a new number, or the password alone.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

    /**
     * The flows store a login, and the next test must start from the launcher logged out.
     */
    @After
    public void logout() {
        QueenUserManager.getInstance().logout();
    }

    @Test
    public void aNewNumberRegistersAndStaysLoggedIn() throws Exception {
        AppServer server = StartFlow.pointAtServer();
        String phone = newPhone();
        LoginActivity login = phoneScreen();
        // A null code types the code the server texted to the number.
        loginByCode(server, login, phone, null);
        waitFor(login::isFinishing);

        // A number the server did not know goes first to the password step and then to the profile
        // step.
        PwSettingActivity password = (PwSettingActivity) next();
        ((EditText) password.findViewById(R.id.pw_input)).setText("secret1");
        password.findViewById(R.id.pw_submit).performClick();
        waitFor(password::isFinishing);
        OriginProfileEditActivity profile = (OriginProfileEditActivity) next();
        ((EditText) profile.findViewById(R.id.origin_nick)).setText("小新");
        ((EditText) profile.findViewById(R.id.origin_birthday)).setText("2000-01-01");
        profile.findViewById(R.id.origin_submit).performClick();
        waitFor(profile::isFinishing);

        assertTrue(next() instanceof MainActivity);
        assertTrue(QueenUserManager.getInstance().isLogin());
        // Asks the server directly, outside the app, whether the flow registered the number and
        // gave it a password.
        JsonObject stored = call(server, "USER_REGISTERED", "{\"dial_code\":\"+86\",\"open_id\":\"" + phone + "\"}");
        assertEquals(1, stored.get("registered").getAsInt());
        assertEquals(1, stored.get("has_passwd").getAsInt());
        // Starting again from the launcher goes straight to main, so the login was kept.
        assertTrue(StartFlow.front(StartFlow.follow(StartFlow.launcherIntent(), 2000)) instanceof MainActivity);
    }

    @Test
    public void aKnownUserLogsInByCode() throws Exception {
        AppServer server = StartFlow.pointAtServer();
        String phone = newPhone();
        int uid = knownUser(server, phone, "secret2");
        LoginActivity login = phoneScreen();
        loginByCode(server, login, phone, null);
        waitFor(login::isFinishing);

        // A known user with a password and a nick skips both steps and lands on main.
        assertTrue(next() instanceof MainActivity);
        assertTrue(QueenUserManager.getInstance().isLogin());
        assertEquals(uid, QueenUserManager.getInstance().getUid());
    }

    @Test
    public void aKnownUserLogsInByPassword() throws Exception {
        AppServer server = StartFlow.pointAtServer();
        String phone = newPhone();
        int uid = knownUser(server, phone, "secret3");
        LoginActivity login = phoneScreen();
        // typed digit by digit: the entry shows once the lookup of the whole number says it has a password
        ((EditText) login.findViewById(R.id.tel_input)).setText(phone.substring(0, 10));
        ((EditText) login.findViewById(R.id.tel_input)).setText(phone);
        waitFor(() -> login.findViewById(R.id.password_login).isShown());
        login.findViewById(R.id.password_login).performClick();

        PwSettingActivity password = (PwSettingActivity) next();
        ((EditText) password.findViewById(R.id.pw_input)).setText("secret3");
        password.findViewById(R.id.pw_submit).performClick();
        waitFor(password::isFinishing);
        assertTrue(next() instanceof MainActivity);
        assertEquals(uid, QueenUserManager.getInstance().getUid());
        assertTrue(QueenUserManager.getInstance().isLogin());
    }

    @Test
    public void aWrongCodeAndAnEmptyNumberAreRefused() throws Exception {
        AppServer server = StartFlow.pointAtServer();
        String phone = newPhone();
        LoginActivity login = phoneScreen();
        // Tapped with the number still empty.
        login.findViewById(R.id.obtain_code).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After a second of idling, the server has texted no code for the empty number.
        assertNull(server.smsCode(""));

        loginByCode(server, login, phone, "wrong");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("wrong verification code", ShadowToast.getTextOfLatestToast());
        // The refused code keeps the screen open and leaves the user logged out.
        assertFalse(login.isFinishing());
        assertFalse(QueenUserManager.getInstance().isLogin());
    }

    @Test
    public void logoutEndsOnTheLoginScreen() throws Exception {
        ProfileTestSupport.login("小白");
        // With the agreement already accepted, the launcher shows no agreement dialog.
        QueenUserManager.getInstance().loginAgree();
        MainActivity main = (MainActivity) StartFlow.front(StartFlow.follow(StartFlow.launcherIntent(), 2000));
        SettingUiManager.INSTANCE.openSettingPage(main);
        Activity setting = next();
        // login_out comes from this app's R, not from the R imported above.
        setting.findViewById(com.ralmevia.queen.R.id.login_out).performClick();

        List<Activity> fronts = StartFlow.follow(null, 1000);
        assertTrue("settings closed", setting.isFinishing());
        assertTrue(StartFlow.front(fronts) instanceof LoginPreActivity);
        assertFalse(StartFlow.front(fronts).isFinishing());
        assertFalse(QueenUserManager.getInstance().isLogin());
    }

    private static String newPhone() {
        // %08d pads to 8 digits, so n = 12345 gives "13900012345", always 11 digits.
        return String.format("139%08d", System.nanoTime() % 100000000L);
    }

    /** From the launcher: the agreement accepted, the phone button tapped. */
    private static LoginActivity phoneScreen() throws Exception {
        // Logged out, the launcher ends on LoginPreActivity, which the cast below needs.
        QueenUserManager.getInstance().logout();
        LoginPreActivity pre = (LoginPreActivity) StartFlow.front(StartFlow.follow(StartFlow.launcherIntent(), 1000));
        // asked once: the answer is kept for the process
        if (!QueenUserManager.getInstance().isLoginAgree()) {
            // btn_right accepts the agreement.
            ShadowDialog.getLatestDialog().findViewById(com.ralmevia.queen.R.id.btn_right).performClick();
        }
        pre.findViewById(com.ralmevia.queen.R.id.tel_login_btn).performClick();
        return (LoginActivity) next();
    }

    /** Types the number, asks for the code, types the given code (null: the one texted) and logs in. */
    private static void loginByCode(AppServer server, LoginActivity login, String phone, String code) throws Exception {
        ((EditText) login.findViewById(R.id.tel_input)).setText(phone);
        login.findViewById(R.id.obtain_code).performClick();
        // The code field takes focus once the code is asked for, so the typed code lands after the
        // request.
        waitFor(() -> login.findViewById(R.id.tel_verify).isFocused());
        ((EditText) login.findViewById(R.id.tel_verify)).setText(code == null ? server.smsCode(phone) : code);
        login.findViewById(R.id.phone_login).performClick();
    }

    private static Activity next() throws Exception {
        // Follows what the current screen starts within 500 ms, with no new intent, and returns
        // the screen in front.
        return StartFlow.front(StartFlow.follow(null, 500));
    }

    /** A user who registered earlier: code, password and profile sent to the server as the app sends them. */
    private static int knownUser(AppServer server, String phone, String password) throws Exception {
        // Each call needs something from the one before it: sms_id pairs with the texted code, the
        // token sets the password, and the uid and sid go on the profile call.
        String number = "\"dial_code\":\"+86\",\"phone_number\":\"" + phone + "\"";
        JsonObject sms = call(server, "GET_SMS_CODE", "{" + number + "}");
        JsonObject login = call(server, "SMS_CODE_LOGIN", "{" + number + ",\"sms_id\":\"" + sms.get("sms_id").getAsString()
                + "\",\"code\":\"" + server.smsCode(phone) + "\"}");
        JsonObject set = call(server, "UPDATE_LOGIN_PASSWORD", "{\"token\":\"" + login.get("token").getAsString()
                + "\",\"password\":\"" + EncodeUtils.encode(password) + "\"}");
        // A nick on the server lets the later login skip the profile step, as
        // aKnownUserLogsInByCode expects.
        call(server, "USER_INFO_ADD?uid=" + set.get("uid").getAsInt() + "&sid=" + set.get("sid").getAsString(), "{\"nick\":\"小明\"}");
        return set.get("uid").getAsInt();
    }

    /**
     * A raw JSON POST to the server's key path, with no session; the body is parsed as an object.
     */
    private static JsonObject call(AppServer server, String key, String json) throws Exception {
        HttpRequest request = HttpRequest.newBuilder(URI.create(server.baseUrl() + "/" + key))
                .header("Content-Type", "application/json; charset=utf-8").POST(HttpRequest.BodyPublishers.ofString(json)).build();
        return new JsonParser().parse(HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).body())
                .getAsJsonObject();
    }
}
